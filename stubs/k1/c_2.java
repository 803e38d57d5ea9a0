// Stand-in for the Play Billing library's listener of the billing setup result.
package k1;

public interface c_2
{
    void a(d_2 result);
}
