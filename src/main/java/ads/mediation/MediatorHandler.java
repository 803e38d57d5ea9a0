package ads.mediation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * handles the result messages that the interstitial adapters post to the mediator
 */
public class MediatorHandler extends Handler
{
    /**
     * an adapter finished loading; arg1 is 1 when it filled
     */
    static final int MESSAGE_RESULT_LOADED = 1;
    /**
     * an adapter reports its ad shown or dismissed; arg1 is the flag, arg2 the code
     */
    static final int MESSAGE_RESULT_OUTCOME = 2;

    /**
     * Weak, so pending results don't keep the mediator alive. Results that arrive after it is
     * collected are dropped.
     */
    final public WeakReference<Mediator> mediatorRef;

    public MediatorHandler(Mediator mediator, Looper loop)
    { super(loop); mediatorRef = new WeakReference<>(mediator); }

    @Override public void handleMessage(Message msg)
    {
        Mediator mediator = mediatorRef.get();
        if(mediator == null)
            return;

        switch (msg.what)
        {
            case MESSAGE_RESULT_OUTCOME:
            {
                boolean showing = msg.arg1 == 1;
                int outcome = msg.arg2;

                // Outcomes after destroy are dropped, since callback is null by then.
                if (mediator.destroyed)
                    return;

                if(showing)
                {
                    // A positive outcome sets adShowing, which makes loadCurrent report every unit
                    // as failed without loading it.
                    mediator.adShowing = true;
                    mediator.callback.onShown();
                }
                else
                {
                    mediator.adShowing = false;
                    mediator.callback.onDismissed(outcome);
                }
                break;
            }
            case MESSAGE_RESULT_LOADED:
                // onResult itself ignores results after destroy.
                mediator.onResult(msg.arg1 == 1);
                break;
        }
    }
}
