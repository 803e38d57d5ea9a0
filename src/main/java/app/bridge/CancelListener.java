/*
 * Sends status 2 under message type 3 for the stored request id when the dialog is cancelled, the
 * same reply NegativeClickListener sends.
 */
package app.bridge;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnCancelListener {
    public final NativeCommandHandler owner;
    public final int requestId;

    public CancelListener(NativeCommandHandler owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.sendStatus(3, this.requestId, 2);
    }
}
