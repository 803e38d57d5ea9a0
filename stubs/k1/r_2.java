// Stand-in for the Play Billing library's product id entry of a details query.
package k1;

public class r_2
{
    public final String a;

    public r_2(String sku)
    { this.a = sku; }
}
