package callbacks;

import com.lanrano.ads.Admob;
import com.nosixfive.anative.AdsInitCallback;

/**
 * Carries the module that started the ads SDK to AdInitListener, which reaches AdsPresenter
 * through its owner once initialization completes.
 */
public class AdmobInitHandler implements Admob.AdmobCallback {
    public final AdsInitCallback module;

    public AdmobInitHandler(AdsInitCallback module) {
        this.module = module;
    }
}
