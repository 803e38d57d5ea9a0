// Stand-in for the Play Billing library's connection to the Play Store billing service.
package k1;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.billingclient.api.b_2;
import com.android.vending.billing.InAppBillingService;

public class o_2 implements ServiceConnection
{
    /** Lock; whether the connection was ended (later callbacks are dropped); the setup listener. */
    public final Object a = new Object();
    public boolean b;
    public c_2 c;
    private final b_2 client;

    public o_2(b_2 client, c_2 listener)
    {
        this.client = client;
        this.c = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        c_2 listener;
        synchronized (this.a)
        {
            if (this.b) return;
            listener = this.c;
        }
        if (!(service instanceof InAppBillingService))
        {
            this.client.a = 0;
            listener.a(p_2.c);
            return;
        }
        InAppBillingService billing = (InAppBillingService) service;
        this.client.f = billing;
        this.client.h = billing.subscriptionsSupported();
        this.client.a = 2;
        listener.a(p_2.k);
    }

    /** A lost service has to be bound again by the next connection. */
    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        this.client.f = null;
        this.client.a = 0;
    }
}
