package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// The one receiver a BroadcastRegistrar registers; broadcasts go on to the registrar.
public class ReceiverBridge extends BroadcastReceiver {
    public final BroadcastRegistrar registrar;

    public ReceiverBridge(BroadcastRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        registrar.onReceive(context, intent);
    }
}
