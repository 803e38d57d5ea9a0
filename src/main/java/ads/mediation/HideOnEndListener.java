package ads.mediation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Sets the adapter GONE after the hide animation, unless it was marked visible again in the
 * meantime.
 */
public class HideOnEndListener extends AnimatorListenerAdapter
{
    final public BannerAdapter view;

    public HideOnEndListener(BannerView view, BannerAdapter adapter)
    { this.view = adapter; }

    /**
     * when the animation ends hide the view by setting its visibility to gone, unless it was resumed meanwhile
     */
    @Override
    public void onAnimationEnd(Animator animation)
    {
        if(!view.visible)
            view.setVisibility(View.GONE);
    }

}
