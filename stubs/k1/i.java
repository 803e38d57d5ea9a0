// Stand-in for the Play Billing library's listener of purchase updates (the end of a billing flow).
package k1;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface i
{
    void a(d_2 result, List<Purchase> purchases);
}
