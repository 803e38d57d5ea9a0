package ads.mediation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class BannerHandler extends Handler
{
    /**
     * Weak, so queued or delayed messages don't keep the view alive. Messages for a collected or
     * destroyed view are dropped.
     */
    public final WeakReference<BannerView> bannerRef;

    public BannerHandler(BannerView banner, Looper loop)
    { super(loop); this.bannerRef = new WeakReference<>(banner); }

    /**
     * an adapter is ready to load; the message object is the adapter
     */
    public static final int SACTION_NEW_ADS = 1;

    /**
     * hide the currently shown advertisement
     */
    public static final int SACTION_HIDE = 2;

    /**
     * the current advertisement unit failed, so the next one is requested
     */
    public static final int SACTION_FAILURE = 3;

    /**
     * an advertisement has filled and can be shown
     */
    public static final int SACTION_SHOW = 4;


    @Override
    public void handleMessage(Message msg)
    {
        final BannerView banner = bannerRef.get();
        if(banner == null || banner.destroyed)
            return;

        switch(msg.what)
        {
            case SACTION_FAILURE:
            {
                // Cleared first so that loadNext can issue the next request.
                banner.loading = false;

                // no advertisement is shown: drop the current adapter and try the next unit
                if(!banner.destroyed && !banner.adVisible)
                {
                    banner.releaseAdapter();

                    // Failover continues only after loadAd has started. unitIndex already points
                    // at the next unit.
                    if(banner.started)
                        banner.loadNext();
                }
                break;
            }
            case SACTION_NEW_ADS:
            {
                BannerAdapter adapter = (BannerAdapter) msg.obj;
                banner.loading = false;

                if(banner.destroyed)
                    return;

                // The adapter becomes current even before loadAd; setupLayout is then called once,
                // here or in loadAd.
                banner.currentAdapter = adapter;
                if(banner.started && !banner.adapterNotified)
                {
                    banner.adapterNotified = true;
                    adapter.setupLayout(banner.npaConsent);
                }
                break;
            }
            case SACTION_SHOW:
                // adVisible is kept even when not started, so a later loadAd shows the ad
                // directly.
                banner.adVisible = true;
                if(banner.started)
                {
                    banner.showAd();

                    // Schedules the timed hide. A zero interval keeps the ad shown.
                    if(banner.refreshInterval > 0)
                        banner.handler.sendEmptyMessageDelayed(BannerHandler.SACTION_HIDE, banner.refreshInterval);
                }
                break;
            case SACTION_HIDE:
                banner.hideAd();
                break;
        }
    }
}
