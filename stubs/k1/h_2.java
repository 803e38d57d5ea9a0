// Stand-in for the Play Billing library's listener of a purchases query.
package k1;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface h_2
{
    void a(d_2 result, List<Purchase> purchases);
}
