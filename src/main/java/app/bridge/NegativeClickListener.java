/*
 * Sends status 2 under message type 3 for the stored request id on any click it handles, the same
 * reply CancelListener sends.
 */
package app.bridge;

import android.content.DialogInterface;

public class NegativeClickListener implements DialogInterface.OnClickListener {
    public final NativeCommandHandler owner;
    public final int requestId;

    public NegativeClickListener(NativeCommandHandler owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.sendStatus(3, requestId, 2);
    }
}
