package ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * Mediator component for displaying interstitial ads.
 *
 * Provides an interface to display ads through multiple providing ad network SDKs.
 *
 * This component will load the first advertisement unit, and on failure continue to the
 * next advertisement unit until it is exhausted. When one advertisement fills then further load
 * calls are ignored until it has been shown.
 *
 * Loading is deferred until {@link #updateConsent(Activity, boolean)} has been called.
 */
public class Mediator
{
    // cache state
    public boolean started;
    /**
     * A load requested before updateConsent sets this. updateConsent then repeats the load.
     */
    public boolean deferred;
    /**
     * Set while a load is in flight; further loads are ignored until onResult.
     */
    public boolean requesting;
    /**
     * An ad has filled and waits for showPending; loads are ignored meanwhile.
     */
    public boolean pendingShow;
    public boolean destroyed;

    // consent flag passed on to the adapters
    public boolean consent;
    // set while an adapter reports its ad shown
    public boolean adShowing;

    public AdUnit[] adUnits;
    public int unitIndex;

    public MediatorHandler handler;
    public HashMap<Class<? extends AdUnit.Adapter>, InterstitialAdapter> adapterCache;
    public MediatorCallback callback;

    public final boolean enabled;

    public Activity activity;

    public Mediator(Context context, AdUnit[] adUnits, MediatorCallback callback)
    {
        // The context must be an Activity, or this cast throws, even for a disabled mediator.
        this.activity = (Activity)context;

        // When disabled, handler, callback and adUnits stay null.
        if(adUnits != null  && adUnits.length > 0 && !BannerView.isUserMonkey())
        {
            enabled = true;
            this.callback = callback;
            this.adUnits = adUnits;

            handler = new MediatorHandler(this, Looper.getMainLooper());
        }
        else
            enabled = false;
    }

    public InterstitialAdapter getCurrentAdapter()
    {
        if(!enabled || destroyed)
            return null;

        return getOrCreateAdapter(adUnits[unitIndex]);
    }

    /**
     * Same per-class cache as BannerView. Adapters need a public (AdUnit, Mediator) constructor,
     * and any failure returns null.
     */
    public final InterstitialAdapter getOrCreateAdapter(AdUnit unit)
    {
        if(unit == null)
            return null;

        if(adapterCache == null)
            adapterCache = new HashMap<>(adUnits.length);

        InterstitialAdapter adapter = adapterCache.get(unit.adapterClass);
        if(adapter != null)
            return adapter;

        try
        {
            Constructor<? extends AdUnit.Adapter> constructor = unit.adapterClass.getConstructor(AdUnit.class, Mediator.class);
            AdUnit.Adapter obj = constructor.newInstance(unit, this);

            if(!(obj instanceof InterstitialAdapter))
                return null;

            adapter = (InterstitialAdapter)obj;
            adapterCache.put(unit.adapterClass, adapter);
            return adapter;
        }
        catch(Exception e)
        { return null; }
    }

    public void loadCurrent(boolean force)
    {
        // force skips every guard; updateConsent passes it to repeat the deferred load.
        if(!force && (!enabled || requesting || destroyed || pendingShow))
            return;

        requesting = true;

        // Each skipped unit goes through onResult(false), which advances and tries the next, so
        // one call may walk the whole list. Before updateConsent the walk ends at the last unit,
        // resets unitIndex to 0 and calls onAdvance.
        if(!started || (adUnits[unitIndex] != null && adUnits[unitIndex].requiresConsent && consent) || adShowing)
        {
            // skip consent-only units without consent to personalised ads (consent holds the npa
            // flag); before updateConsent the load is deferred
            if(!started)
                deferred = true;
            onResult(false);
            return;
        }

        InterstitialAdapter adapter = getOrCreateAdapter(adUnits[unitIndex]);
        if(adapter != null && adapter.canShow(activity))
        {
            // Consent is passed on before every show.
            adapter.setConsent(activity, consent);
            adapter.load(activity);
        }
        else
            onResult(false);
    }

    /**
     * call to destroy the adapter and release its used resources
     */
    public void destroy()
    {
        if(!enabled)
            return;

        // destroy the current adapter
        InterstitialAdapter adapter = getCurrentAdapter();
        if(adapter != null)
            adapter.destroy();

        destroyed = true;
        activity = null;
        adapterCache = null;
        callback = null;
    }

    /**
     * sets the consent flag to the advertisement loading for this class and starts a deferred load.
     */
    public void updateConsent(Activity activity, boolean consent)
    {
        if(adUnits == null)
            return;

        boolean changed = this.consent != consent;
        this.consent = consent;

        // pass the flag on when it changed or on the first call
        if(changed || !started)
        {
            if(enabled)
            {
                for(AdUnit unit : adUnits)
                {
                    if(unit == null || !unit.requiresConsent)
                        continue;

                    InterstitialAdapter adapter = getOrCreateAdapter(unit);
                    if(adapter != null && adapter.canShow(activity))
                        adapter.setConsent(activity, consent);
                }
            }
        }

        // The first call starts the mediator and repeats a deferred load from unitIndex 0, where
        // the walk left it.
        if(!started)
        {
            started = true;

            if(deferred)
            {
                deferred = false;
                loadCurrent(true);
            }
        }
    }

    /**
     * @return true if there is an advertisement the is ready to be used and presents the
     * advertisement if one is ready.
     */
    public boolean showPending()
    {
        // Presents the filled ad, then resets to the first unit for the next load.
        if(enabled && !destroyed && pendingShow)
        {
            InterstitialAdapter adapter = getOrCreateAdapter(adUnits[unitIndex]);
            adapter.present(activity);

            pendingShow = false;
            unitIndex = 0;
            return true;
        }
        else
            return false;
    }

    /**
     * handles a load result posted through {@link MediatorHandler}
     */
    public final void onResult(boolean loaded)
    {
        if(destroyed)
            return;

        requesting = false;

        // A fill stops the walk. Loads are ignored until showPending or a later failure clears
        // pendingShow.
        if (loaded)
        {
            // prepared the ad but don't show and ready to do so, but wait until the caller invokes
            pendingShow = true;
            callback.onLoaded();
        }
        else
        {
            boolean advanceDeferred = false;
            // A failure while an ad is waiting drops it and tells the host.
            if(pendingShow)
            {
                pendingShow = false;
                advanceDeferred = true;
                callback.onAdvance();
            }

            // Walks forward on failure. With 3 units, failures at 0 and 1 try unit 2, and a
            // failure at 2 resets to 0 and calls onAdvance once without loading again.
            if(unitIndex < adUnits.length - 1)
            {
                unitIndex++;
                loadCurrent(false);
            }
            else
            {
                unitIndex = 0;
                if(!advanceDeferred)
                    callback.onAdvance();
            }
        }
    }

    /**
     * callbacks from the mediator to its host
     */
    public interface MediatorCallback
    {
        void onLoaded();
        void onDismissed(int code);
        void onAdvance();
        void onShown();
    }
}
