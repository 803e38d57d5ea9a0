// Stand-in for the Play Billing library's product details query parameters.
package k1;

import java.util.List;

public class j_2
{
    /** Product type ("inapp" or "subs") and the ids to look up. */
    public String a;
    public List<String> b;
}
