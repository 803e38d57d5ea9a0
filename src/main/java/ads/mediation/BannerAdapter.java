package ads.mediation;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.widget.FrameLayout;

/**
 * contains base functionality for the banner advertisement wrapper class
 *
 * subclasses need a (Context, AdUnit, Handler) constructor so that the mediator can create them
 */
public abstract class BannerAdapter extends FrameLayout implements AdUnit.Adapter
{
    public final AdUnit adUnit;
    public boolean adapterActive;

    /**
     * Set by the banner view when it resumes the adapter and cleared by pause. HideOnEndListener
     * reads it.
     */
    public boolean visible;
    /**
     * The BannerView handler, whose messages drive showing and failover to the next unit.
     */
    public final Handler handler;

    /**
     * returns the SDK level of the device
     */
    public static int getOSVersion()
    {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Signature required by the reflective creation in BannerView; it must stay public.
     */
    public BannerAdapter(Context context, AdUnit adUnit, Handler handler)
    {
        super(context);
        this.adUnit = adUnit;
        this.handler = handler;
    }

    abstract public boolean isReady();

    /**
     * called by the banner view once the adapter is to be loaded
     */
    public void setupLayout(boolean npa)
    { setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)); }

    /**
     * invoked when the adapter is shown while the host is resumed
     */
    public void onResume()
    { }

    /**
     * force the network adapter to pause the visible advertisement
     * - if supported by the network 
     */
    final public void pause()
    {
        // Cleared before onPause so a hide animation that ends later sets the view GONE.
        visible = false;
        onPause();
    }

    /**
     * this will be invoked by pause if it is called while the ad is visible
     */
    public void onPause()
    { }


    /**
     * reports a load result to the banner view's handler, SACTION_SHOW for a fill and
     * SACTION_FAILURE for a failure; adapterActive lets only the first result of a setup through
     */
    protected final void reportLoad(int message)
    {
        if(!adapterActive)
        {
            adapterActive = true;
            handler.sendEmptyMessage(message);
        }
    }

    /**
     * releases the current ad adapter
     */
    public void release()
    { adapterActive = false; }


    /**
     * passes the non-personalised ads flag on to the network
     */
    abstract public void setNPA(boolean active);
}
