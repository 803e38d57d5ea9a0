// Stand-in for the AppLovin SDK's banner view: a view of the ad size whose loadNextAd answers its
// load listener by the rule in AppLovinSdk. A result due after destroy is dropped.
package com.applovin.adview;

import android.content.Context;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends View {
    private final AppLovinAdSize size;
    private final AppLovinAd[] loaded = new AppLovinAd[1];
    private AppLovinAdLoadListener listener;
    private boolean destroyed;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
        this.size = size;
    }

    public void setAdLoadListener(AppLovinAdLoadListener adLoadListener) {
        listener = adLoadListener;
    }

    public void loadNextAd() {
        final AppLovinAdLoadListener target = listener;
        AppLovinSdk.load(new AppLovinAdLoadListener() {
            public void adReceived(AppLovinAd ad) {
                if (!destroyed && target != null) {
                    target.adReceived(ad);
                }
            }

            public void failedToReceiveAd(int errorCode) {
                if (!destroyed && target != null) {
                    target.failedToReceiveAd(errorCode);
                }
            }
        }, loaded);
    }

    /**
     * This stub only raises the flag that the load callbacks check, so a load already posted still
     * runs and fills the slot, while the SDK's destroy also tears the view down.
     */
    public void destroy() {
        destroyed = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(size.width * density), Math.round(size.height * density));
    }
}
