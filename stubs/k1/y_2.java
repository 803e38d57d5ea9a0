// Stand-in for the Play Billing library's product details query, run through b_2.g.
package k1;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.b_2;
import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class y_2 implements Callable<Object>
{
    private final b_2 client;
    private final String type;
    private final List<r_2> skus;
    private final k_2 listener;

    public y_2(b_2 client, String type, List<r_2> skus, k_2 listener)
    {
        this.client = client;
        this.type = type;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Object call()
    {
        InAppBillingService service = this.client.f;
        if (service == null)
        {
            this.listener.a(p_2.l, null);
            return null;
        }
        List<String> ids = new ArrayList<>();
        for (r_2 sku : this.skus)
        { ids.add(sku.a); }
        List<SkuDetails> details = new ArrayList<>();
        try
        {
            // Asks for every id in one call, where the real library queries the store in batches
            // of 20 ids.
            for (String json : service.getSkuDetails(this.type, ids))
            { details.add(new SkuDetails(json)); }
        }
        catch (JSONException e)
        {
            this.listener.a(p_2.e, null);
            return null;
        }
        this.listener.a(p_2.k, details);
        return null;
    }
}
