// Stand-in for the Play Billing library's holder of the purchases-updated receiver and its context.
package n0;

import android.content.Context;

import k1.s_2;

public class d_2
{
    /** The Context, and the k1.s_2 receiver. */
    public final Object a;
    public final Object b;

    public d_2(Context context, k1.i listener)
    {
        this.a = context;
        this.b = new s_2(this, listener);
    }

    /** Unregisters the receiver if it is registered. */
    public void a()
    {
        s_2 receiver = (s_2) this.b;
        if (receiver.b)
        {
            ((Context) this.a).unregisterReceiver(receiver);
            receiver.b = false;
        }
    }
}
