// Stand-in for the Play Billing library's timeout task of a query.
package k1;

public class m_2 implements Runnable
{
    private final k_2 listener;

    /** kind names the query; 1, a details query, is the only one made. */
    public m_2(k_2 listener, int kind)
    { this.listener = listener; }

    @Override
    public void run()
    { this.listener.a(p_2.m, null); }
}
