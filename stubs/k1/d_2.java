// Stand-in for the Play Billing library's result of a billing call: a response code (0 is OK) and a message.
package k1;

public class d_2
{
    public final int a;
    public final String b;

    public d_2(int code, String message)
    {
        this.a = code;
        this.b = message;
    }
}
