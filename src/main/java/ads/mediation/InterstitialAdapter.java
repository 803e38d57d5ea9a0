package ads.mediation;

import android.app.Activity;
import android.os.Message;

/**
 * contains base functionality for the interstitial advertisement wrapper class.
 *
 * it's designed to impose the practices of preloading the ad asynchronously with notify,
 * then showing the ad after returning a callback.
 *
 * subclasses need an (AdUnit, Mediator) constructor so that the mediator can create them
 */
abstract public class InterstitialAdapter implements AdUnit.Adapter
{
    public final Mediator mediator;
    public final AdUnit adUnit;

    public boolean consent = false;

    /**
     * Mediator creates subclasses through a public constructor with exactly this signature.
     */
    public InterstitialAdapter(AdUnit adUnit, Mediator mediator)
    {
        this.adUnit = adUnit;
        this.mediator = mediator;
    }

    abstract public boolean canShow(Activity activity);

    /**
     * starts loading the advertisement; the outcome is reported through notifyDone
     */
    abstract public void load(Activity activity);

    /**
     * presents the loaded advertisement
     */
    abstract public void present(Activity activity);

    /**
     * stores the consent flag for the adapter
     */
    public void setConsent(Activity activity, boolean consent)
    { this.consent = consent; }

    /**
     * call this from the activity or module destroy method in order to allow the adapter to release the ads
     */
    public void destroy()
    { }

    /**
     * Results go through the mediator's main-looper handler, so onResult runs on the main thread
     * even when this is called from another thread.
     */
    public void notifyDone(boolean loaded)
    { mediator.handler.sendMessage(Message.obtain(null, MediatorHandler.MESSAGE_RESULT_LOADED, loaded ? 1 : 0, 0)); }

    /**
     * arg1 carries the flag and arg2 the code. A true flag leads to onShown, a false one to
     * onDismissed(code).
     */
    public void notifyShowing(boolean showing, int code)
    { mediator.handler.sendMessage(Message.obtain(null, MediatorHandler.MESSAGE_RESULT_OUTCOME, showing ? 1 : 0, code)); }
}
