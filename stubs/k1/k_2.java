// Stand-in for the Play Billing library's listener of a product details query.
package k1;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface k_2
{
    void a(d_2 result, List<SkuDetails> details);
}
