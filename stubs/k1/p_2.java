// Stand-in for the Play Billing library's fixed results.
package k1;

public final class p_2
{
    public static final d_2 c = new d_2(3, "Billing service unavailable on device.");
    public static final d_2 d = new d_2(5, "Client is already connecting.");
    public static final d_2 e = new d_2(6, "Internal error.");
    public static final d_2 f = new d_2(5, "SKU type can't be empty.");
    public static final d_2 k = new d_2(0, "");
    public static final d_2 l = new d_2(-1, "Service disconnected.");
    public static final d_2 m = new d_2(-3, "Service timed out.");
    public static final d_2 n = new d_2(-2, "Feature not supported.");
}
