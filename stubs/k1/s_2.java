// Stand-in for the Play Billing library's receiver of the Play Store's purchases-updated broadcast.
package k1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class s_2 extends BroadcastReceiver
{
    /** Whether it is registered, and the holder it belongs to. */
    public boolean b;
    public final n0.d_2 c;
    private final i listener;

    public s_2(n0.d_2 holder, i listener)
    {
        this.c = holder;
        this.listener = listener;
    }

    /** The stand-in store completes no purchase, so only the response code comes with it. */
    @Override
    public void onReceive(Context context, Intent intent)
    { this.listener.a(new d_2(intent.getIntExtra("RESPONSE_CODE", 6), ""), null); }
}
