/*
 * Sends status 1 under message type 3 for the stored request id on click, where CancelListener and
 * NegativeClickListener send status 2.
 */
package app.bridge;

import android.content.DialogInterface;

public class PositiveClickListener implements DialogInterface.OnClickListener {
    public final NativeCommandHandler owner;
    public final int requestId;

    public PositiveClickListener(NativeCommandHandler owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.sendStatus(3, requestId, 1);
    }
}
