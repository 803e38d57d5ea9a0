package ads.mediation;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Mediator component for displaying banner ads.
 *
 * Provides an interface to display ads through multiple providing ad network SDKs.
 *
 * This component will load and display the first advertisement unit, and on failure continue to the
 * next advertisement unit until it is exhausted. When one advertisement fills then it will not attempt
 * to load any more advertisements.
 */
public class BannerView extends FrameLayout
{
    /**
     * Null when the view is disabled, and handler is null too.
     */
    final public AdUnit[] adUnits;

    final public BannerHandler handler;
    final public boolean enabled;
    public boolean npaConsent;

    public BannerAdapter currentAdapter;
    public boolean adapterNotified;
    public boolean layoutRequested;
    public int lastHeight;

    public int unitIndex = 0;
    public boolean adVisible;
    public boolean resumed;
    public boolean started;
    public boolean loading;
    public boolean ready;
    public boolean destroyed;

    /**
     * true to show the advertisement by animating the transparency rather than sliding into place.
     */
    public boolean showWithAlpha;
    public boolean showing;
    public boolean viewAdded;
    /**
     * the time in milliseconds after which a shown advertisement is hidden again.
     */
    public long refreshInterval;

    public HashMap<Class<? extends AdUnit.Adapter>, BannerAdapter> adapterCache;
    /**
     * the ad unit to request once this view is attached to a window.
     */
    public AdUnit pendingUnit;

    /**
     * @param context the context to host the ad mediator against, typically the containing activity
     * @param adUnits a set of advertisement unit definitions that this mediator will attempt to load
     */
    public BannerView(Context context, AdUnit[] adUnits)
    {
        super(context);

        // Disabled when no units are given or the device reports a monkey test run. In that case
        // loadAd returns at once.
        if(adUnits != null && adUnits.length > 0 && !isUserMonkey())
        {
            enabled = true;
            this.adUnits = adUnits;
            handler = new BannerHandler(this, Looper.getMainLooper());
        }
        else
        {
            enabled = false;
            handler = null;
            this.adUnits = null;
        }
    }

    // ============================================================================
    // General
    // ============================================================================

    public static boolean monkeyCheckDone;
    public static Method monkeyMethod;

    /**
     * The reflective lookup runs only on the first call. A missing method or any invocation
     * failure yields false, so ads stay enabled.
     */
    public static boolean isUserMonkey()
    {
        if(!monkeyCheckDone)
        {
            monkeyCheckDone = true;
            try
            {
                monkeyMethod = ActivityManager.class.getMethod("isUserAMonkey");
            }
            catch (Exception e)
            { }
        }

        if(monkeyMethod != null)
        {
            try
            {
                return (Boolean) monkeyMethod.invoke(null);
            }
            catch(Exception e)
            { return false; }
        }
        return false;
    }

    /**
     * create the advertisement adapter for the ad unit if it has not already been cached
     */
    public final BannerAdapter getOrCreateAdapter(AdUnit unit)
    {
        // Sized by unit count, since at most one adapter per distinct class is stored.
        if(adapterCache == null)
            adapterCache = new HashMap<>(adUnits.length);

        // Keyed by class, not by unit: a second unit with the same adapter class reuses the
        // adapter built with the first unit.
        BannerAdapter adapter = adapterCache.get(unit.adapterClass);
        if(adapter != null)
            return adapter;

        try
        {
            // Adapters need a public (Context, AdUnit, Handler) constructor. A missing or throwing
            // constructor, or a class that is not a BannerAdapter, gives null, which requestAd
            // reports as a failure.
            Constructor<? extends AdUnit.Adapter> constructor = unit.adapterClass.getConstructor(Context.class, AdUnit.class, Handler.class);
            AdUnit.Adapter obj = constructor.newInstance(getContext(), unit, handler);
            if(!(obj instanceof BannerAdapter))
                return null;

            adapter = (BannerAdapter)obj;
            adapterCache.put(unit.adapterClass, adapter);
            return adapter;
        }
        catch(Exception e)
        {
            return null;
        }
    }

    // ============================================================================
    // Display
    // ============================================================================

    /**
     * attempt to create and start loading the next advertisement unit
     */
    public final void loadNext()
    {
        // Only one request runs at a time. The handler clears loading on SACTION_NEW_ADS or
        // SACTION_FAILURE.
        if(loading)
            return;
        else if(unitIndex >= adUnits.length)
        {
            // exhausted call but reset for next call
            unitIndex = 0;
            return;
        }

        AdUnit unit;
        // Skips null entries and leaves unitIndex past the unit taken, so a failure continues with
        // the next one. For example, units {A, null, B} at index 1 take B and leave the index at
        // 3.
        for(;;)
        {
            if(unitIndex >= adUnits.length)
                return;
            unit = adUnits[unitIndex++];

            if(unit != null)
                break;
        }

        // Set before the attach check, so a second loadNext while the request is deferred is
        // ignored.
        loading = true;
        if(getWindowAttachCount() == 0)
        {
            // view is not yet attached, so delay until it is
            pendingUnit = unit;
            return;
        }
        requestAd(unit);
    }

    public final void requestAd(AdUnit unit)
    {
        if(destroyed)
            return;
        else if(unit.requiresConsent && npaConsent)
        {
            // consent-only units are not loaded without consent to personalised ads
            handler.sendEmptyMessage(BannerHandler.SACTION_FAILURE);
            return;
        }

        // Each failure below posts SACTION_FAILURE instead of recursing. The handler then clears
        // loading and tries the next unit on a later message.
        BannerAdapter adapter = getOrCreateAdapter(unit);
        if(adapter == null)
        {
            // failed to load the factory class instantiation
            handler.sendEmptyMessage(BannerHandler.SACTION_FAILURE);
            return;
        }

        if(!adapter.isReady())
        {
            // the adapter is not ready
            handler.sendEmptyMessage(BannerHandler.SACTION_FAILURE);
            return;
        }

        // The adapter travels as the message object, and the handler makes it currentAdapter.
        Message message = Message.obtain(null, BannerHandler.SACTION_NEW_ADS, adapter);
        handler.sendMessage(message);
    }

    /**
     * follow up loading of the unit deferred by loadNext once the view is attached.
     */
    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        if(pendingUnit != null)
        {
            // ensure that it's performed after being attached fully
            final AdUnit unit = pendingUnit;
            post(new Runnable() { @Override public void run() { requestAd(unit); } });
            pendingUnit = null;
        }
    }

    /**
     * show the advertisement if currently hidden
     */
    public final void showAd()
    {
        // Repeated show requests while already shown do nothing.
        if(showing)
            return;

        showing = true;
        // Undoes the focus block set by hideAd.
        setDescendantFocusability(BannerView.FOCUS_BEFORE_DESCENDANTS);

        // The adapter view is added only once. It starts transparent or invisible to match the
        // chosen animation, so it doesn't appear before the animation starts.
        if(!viewAdded)
        {
            final View view = currentAdapter;
            getHeight();
            if(showWithAlpha)
                view.setAlpha(0);
            else
                view.setVisibility(View.INVISIBLE);

            viewAdded = true;
            addView(currentAdapter);
        }

        // Runs after the adapter has been added, so the height can be read. The state is checked
        // again because hideAd or releaseAdapter may have run in between.
        currentAdapter.post(new Runnable()
        {
            @Override public void run()
            {
                if(showing && currentAdapter != null)
                {
                    // request a layout once before the first show
                    if(!layoutRequested)
                    {
                        layoutRequested = true;
                        requestLayout();
                    }

                    // A zero height, as before the first layout, falls back to the last measured
                    // one. For example, height 0 with lastHeight 50 slides from 50 to 0.
                    int height = getHeight();
                    if(height > 0)
                        lastHeight = height;
                    else
                        height = lastHeight;

                    BannerAdapter view = currentAdapter;
                    // Resumed only while the host is resumed; otherwise onResume of this view
                    // resumes it later.
                    if(resumed && !view.visible)
                    {
                        view.visible = true;
                        view.onResume();
                    }

                    ObjectAnimator animator;
                    if(showWithAlpha)
                    {
                        animator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 1);
                        animator.setDuration(300);
                    }
                    else
                    {
                        // slide into place from the current offset, or from the last known height
                        final float start = view.getY() > 0 ? view.getY() : height;

                        view.setY(start);
                        animator = ObjectAnimator.ofFloat(view, "y", start, 0);
                        animator.setDuration(400);
                    }

                    // Auto-cancel stops a running hide animation on the same property, so a show
                    // right after a hide is not overridden.
                    animator.setAutoCancel(true);
                    view.setVisibility(View.VISIBLE);

                    animator.start();
                }
            }
        });
    }

    /**
     * hide the advertisement if currently visible and block focus to the contained elements
     */
    public final void hideAd()
    {
        if(!showing)
            return;

        showing = false;
        // Keeps focus out of the ad while it animates away.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        final BannerAdapter view = currentAdapter;
        // Pausing marks the adapter not visible, which HideOnEndListener needs in order to set it
        // GONE.
        if(view.visible)
            view.pause();

        // initiate the animation to effectively slide off the view
        ObjectAnimator animator;
        if(showWithAlpha)
        {
            animator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0);
            animator.setDuration(300);
        }
        else
        {
            // Slides down by the banner height, the same offset showAd slides in from.
            animator = ObjectAnimator.ofFloat(view, "y", view.getY(), getHeight());
            animator.setDuration(400);
        }
        animator.setAutoCancel(true);
        animator.addListener(new HideOnEndListener(this, view));
        animator.start();
    }


    // ============================================================================
    // Receivers
    // ============================================================================

    /**
     * marks the host as resumed and resumes the current advertisement if it is shown
     */
    public void onResume()
    {
        // Recorded even when nothing is shown, so the next showAd resumes the adapter.
        resumed = true;

        // Resumes only a shown, paused adapter, so onResume is not delivered twice.
        if(adVisible && currentAdapter != null && !currentAdapter.visible && showing)
        {
            BannerAdapter adapter = currentAdapter;
            adapter.visible = true;
            adapter.onResume();
        }
    }

    /**
     * requests to load new advertisements from the server
     *
     * @param refreshInterval the time in milli-seconds after which the shown advertisement is hidden;
     *                        a negative value keeps the previous interval
     */
    public void loadAd(long refreshInterval)
    {
        // ignore repeated calls with the same interval once an ad is shown
        if(!enabled  || (started && this.refreshInterval == refreshInterval && adVisible))
            return;
        started = true;

        // A negative interval keeps the previous one. Zero disables the timed hide.
        if(refreshInterval > -1)
            this.refreshInterval = refreshInterval;

        // Cancels a pending hide so the hide timer restarts from now.
        handler.removeMessages(BannerHandler.SACTION_HIDE);
        if(adVisible)
        {
            showAd();
            if(this.refreshInterval > 0)
                handler.sendEmptyMessageDelayed(BannerHandler.SACTION_HIDE, this.refreshInterval);

            return;
        }
        else if(!ready)
            return;

        // Reached only after setConsentNPA has set ready. With no adapter the next unit is
        // requested; an adapter that arrived before loadAd is set up here, once.
        if(currentAdapter == null)
            loadNext();
        else if(!adapterNotified)
        {
            adapterNotified = true;
            currentAdapter.setupLayout(npaConsent);
        }
    }

    /**
     * sets the consent flag to the advertisement loading for this class.
     *
     * @param npaConsent the non-personalised ads flag passed on to the adapters
     */
    public void setConsentNPA(boolean npaConsent)
    {
        // Also returns for a disabled view, whose adUnits is null.
        if(adUnits == null)
            return;

        boolean changed = (this.npaConsent != npaConsent);
        this.npaConsent = npaConsent;

        // pass the flag on when it changed or on the first call
        if(changed || !ready)
        {
            // Only consent-requiring units receive the flag. requestAd reports those units as
            // failures instead of loading them while the flag is set. Null entries are skipped, as
            // loadNext does.
            for(AdUnit unit : adUnits)
            {
                if(unit == null || !unit.requiresConsent)
                    continue;

                BannerAdapter adapter = getOrCreateAdapter(unit);
                if(adapter != null && adapter.isReady())
                    adapter.setNPA(npaConsent);
            }

            if(adVisible)
            {
                // an ad is loaded: release it and restart loading
                boolean started = this.started;

                // Releasing clears adVisible and removes the view, so loadAd below requests again
                // from the first unit.
                releaseAdapter();

                unitIndex = 0;

                this.started = false;
                showing = false;

                // Loading restarts only if it had been started. ready is set first because loadAd
                // returns while it is false.
                if(started)
                {
                    ready = true;
                    loadAd(refreshInterval);
                }
            }
            else if(started)
            {
                ready = true;
                loadAd(refreshInterval);
            }
        }

        // From here on loadAd may load. Only real flag changes repeat the loop above.
        ready = true;
    }

    /**
     * declare this view with show with an alpha channel animation
     */
    public void setShowWithAlphaAnimation(boolean enabled)
    { showWithAlpha = enabled; }

    /**
     * release the current adapter and reset the attributes
     */
    public final void releaseAdapter()
    {
        if(currentAdapter == null)
            return;

        // Cleared so the next adapter gets setupLayout again.
        adapterNotified = false;

        if (currentAdapter.visible)
            currentAdapter.pause();

        if(viewAdded)
        {
            viewAdded = false;
            removeView(currentAdapter);
        }
        // release runs after the view has left the layout.
        currentAdapter.release();
        currentAdapter = null;

        // Clearing adVisible lets SACTION_FAILURE and loadAd request new units.
        adVisible = false;
    }
}
