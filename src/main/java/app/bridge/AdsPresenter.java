/*
 * Routes numbered messages from the native layer to three ads, a bottom-centred banner, an
 * interstitial mediator and a rewarded mediator, and holds their loads back behind a consent step.
 * handleMessage creates each ad lazily and copies the current resumed state and any known
 * non-personalized flag into it. It then loads at once, or sets a pending flag while a consent
 * lookup or form is outstanding. requestConsentInfo and showConsentForm settle consent, and
 * applyConsent pushes the npa choice into the ads and starts the mobile ads SDK. runDeferredLoads
 * then runs the held loads, and results go back through sendStatus and sendNativeMessage.
 */
package app.bridge;

import android.app.Application;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.lanrano.ads.AdInitListener;
import com.lanrano.helper.WeakHandler;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.nosixfive.anative.ANative;
import com.nosixfive.anative.AdConfig;
import com.nosixfive.anative.AdsInitCallback;
import com.nosixfive.gamenative.GameNativeActivity;

import ads.mediation.ActivityMediator;
import ads.mediation.BannerHandler;
import ads.mediation.BannerView;
import ads.mediation.Mediator;
import app.host.HostActivity;
import app.link.EventsActivator;
import callbacks.AdmobInitHandler;
import crashshield.CrashShield;
import game.platform.PlatformProvider;
import game.social.GamingController;
import sdk.SdkState;
import sdk.UserSettingsStore;

import java.net.URL;
import java.util.Objects;

import org.json.JSONObject;

public class AdsPresenter extends BaseNativeModule implements Mediator.MediatorCallback, WeakHandler.MessageCallback {
    /**
     * Created on the first message 3 and set back to null by onDestroy. Its callbacks are this
     * object's onLoaded, onAdvance, onShown and onDismissed.
     */
    public Mediator interstitialAd;
    /**
     * Created by ensureRewardedAd with its own anonymous callback, which reports on types 3 and 4.
     */
    public ActivityMediator rewardedAd;
    /**
     * Created on the first message 1 and dropped by onDestroy. Messages 1 and 2 reuse the same
     * view.
     */
    public BannerView bannerAd;
    /**
     * Delivers message 1 back to onMessage. showConsentForm posts it after a form error and
     * cancels it when a form loads.
     */
    public WeakHandler handler = new WeakHandler(this);
    /**
     * Set when a load had to wait for a consent step. runDeferredLoads performs the deferred load.
     */
    public boolean interstitialPending;
    /**
     * Same role as interstitialPending, for the rewarded ad. Cleared by runDeferredLoads and by
     * onDestroy.
     */
    public boolean rewardedPending;
    /**
     * True between message 1 and message 2. While it stays set, onResume reloads the banner.
     */
    public boolean bannerRequested;
    /**
     * Set when a consent form finished loading while paused. resumePendingActions shows that form
     * and clears the flag.
     */
    public boolean formPending;
    /**
     * Set by message 8 and cleared only when a consent status is actually known. It stays set
     * after a timeout, an error or a closed form, so the next load request or resume retries the
     * lookup.
     */
    public boolean consentPending;
    /**
     * Allows only one consent lookup at a time. Cleared by the SDK answer, the SDK error or the 3
     * s timeout.
     */
    public boolean loadingConsent;
    /**
     * updateNpa pushes npa into the existing ads only while both this and npaSet are true.
     */
    public boolean consentUpdated;
    /**
     * Holds !granted from the last successful applyConsent. For example, a non-personalized answer
     * gives npa true.
     */
    public boolean npa;
    /**
     * Becomes true on the first successful consent result. Ads created after that copy npa when
     * they are built.
     */
    public boolean npaSet;
    public boolean destroyed;
    /**
     * Read from message 8's payload key "i" and passed as the only publisher id of the consent
     * lookup.
     */
    public String publisherId;
    /**
     * Read from message 8's payload key "p". If it does not parse as a URL, showConsentForm
     * reports the form closed.
     */
    public String privacyUrl;
    /**
     * Non-null while a form is loading or open, and for 1 s after a form error, so another
     * showConsentForm call in that time reports closed at once. Cleared when the form closes or
     * when onMessage handles message 1.
     */
    public ConsentForm consentForm;

    /**
     * Result sink for showConsentForm. onConsentResult gets the status chosen in the form;
     * onFormClosed covers a form that is already in progress, cannot be built, or reports an
     * error.
     */
    public interface ConsentFormCallback {
        void onConsentResult(ConsentStatus status);

        void onFormClosed();
    }

    public AdsPresenter(int sessionId, ANative nativeBridge, AdConfig config) {
        super(sessionId, nativeBridge, config);
    }

    /**
     * Dispatches on messageType and ignores unknown types. requestId is echoed back only by types
     * 7 and 9, payload is read only by type 8, and arg1 and arg2 are not used.
     */
    @Override
    public void handleMessage(int messageType, int requestId, int arg1, int arg2, JSONObject payload) {
        switch (messageType) {
            // Show banner: builds the view once, then brings it up to the current resumed and npa
            // state before loading. A destroyed presenter ignores the request.
            case 1:
                if (!this.destroyed) {
                    this.bannerRequested = true;
                    if (this.bannerAd == null) {
                        HostActivity activity = this.nativeBridge.activity;
                        this.bannerAd = new BannerView(activity, this.config.bannerAds);
                        this.bannerAd.setShowWithAlphaAnimation(true);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        this.bannerAd.setLayoutParams(params);
                        // Only an enabled banner is added to the root layout, but loadAd still
                        // runs for a disabled one.
                        if (this.bannerAd.enabled) {
                            activity.getRootLayout().addView(this.bannerAd);
                        }
                        if (this.resumed) {
                            this.bannerAd.onResume();
                        }
                        if (this.npaSet) {
                            this.bannerAd.setConsentNPA(this.npa);
                        }
                    }
                    this.bannerAd.loadAd(0);
                    return;
                }
                return;
            // Hide banner: clears bannerRequested so that onResume stops reloading it. Nothing
            // happens if no banner was ever requested.
            case 2:
                if (!(this.bannerAd == null || this.destroyed)) {
                    this.bannerRequested = false;
                    BannerView banner = this.bannerAd;
                    // Only a started, enabled banner is stopped. Its pending timed hide is dropped
                    // before hiding.
                    if (banner.started && banner.enabled) {
                        banner.started = false;
                        banner.handler.removeMessages(BannerHandler.SACTION_HIDE);
                        if (banner.adVisible) {
                            banner.hideAd();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            // Load interstitial. The mediator is created once and gets the same per-ad setup as a
            // banner.
            case 3:
                if (this.destroyed) {
                    return;
                }
                if (this.interstitialAd == null) {
                    this.interstitialAd = new Mediator(this.nativeBridge.activity, this.config.interstitialAds, this);
                    if (this.resumed) {
                        // The same getCurrentAdapter call onResume makes, so an ad created while
                        // already resumed matches one that existed at resume time.
                        this.interstitialAd.getCurrentAdapter();
                    }
                    if (this.npaSet) {
                        this.interstitialAd.updateConsent(this.nativeBridge.activity, this.npa);
                    }
                }
                // While a consent form or lookup is outstanding, the load is deferred until
                // runDeferredLoads. The call itself may show a waiting form or start a new lookup.
                if (resumePendingActions()) {
                    this.interstitialPending = true;
                    return;
                } else {
                    this.interstitialAd.loadCurrent(false);
                    return;
                }
            // Show interstitial. Ignored when no load was ever requested.
            case 4:
                if (this.interstitialAd != null) {
                    this.interstitialAd.showPending();
                    return;
                }
                return;
            // Load rewarded, with the same consent deferral as the interstitial.
            case 5:
                if (this.destroyed) {
                    return;
                }
                ensureRewardedAd();
                if (resumePendingActions()) {
                    this.rewardedPending = true;
                    return;
                } else {
                    this.rewardedAd.loadCurrent(false);
                    return;
                }
            case 6:
                if (this.rewardedAd != null) {
                    this.rewardedAd.showPending();
                    return;
                }
                return;
            // Replies on type 5 with the caller's requestId: status 1 if the rewarded mediator
            // reports started, else 2. It creates the mediator if needed but does not load it.
            case 7:
                if (this.destroyed) {
                    return;
                }
                ensureRewardedAd();
                sendStatus(5, requestId, this.rewardedAd.started ? 1 : 2);
                return;
            // Starts the consent flow. With no ad configuration of any kind it skips the lookup,
            // reports status 2 on type 6 and applies consent as granted.
            case 8:
                // True when at least one of the reward, interstitial or banner configurations is
                // non-null.
                boolean hasAds = !(this.config.rewardAds == null && this.config.interstitialAds == null && this.config.bannerAds == null);
                if (hasAds) {
                    this.privacyUrl = payload.optString("p");
                    this.publisherId = payload.optString("i");
                    this.consentPending = true;
                    requestConsentInfo();
                    return;
                }
                sendStatus(6, 0, 2);
                applyConsent(true, false);
                return;
            // Shows the form on request. ConsentStatusListener answers on type 7 with this
            // requestId; it neither clears consentPending nor runs deferred loads.
            case 9:
                showConsentForm(new ConsentStatusListener(this, requestId));
                return;
            default:
                return;
        }
    }

    /**
     * Sets resumed itself rather than calling the base method. Its return value from
     * resumePendingActions is ignored: the call is made only to show a form that loaded while
     * paused, or to retry an unsettled consent lookup.
     */
    @Override
    public void onResume() {
        this.resumed = true;
        if (this.bannerAd != null) {
            this.bannerAd.onResume();
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.getCurrentAdapter();
        }
        if (this.rewardedAd != null) {
            this.rewardedAd.getCurrentAdapter();
        }
        resumePendingActions();
        if (this.bannerRequested && this.bannerAd != null && !this.destroyed) {
            this.bannerAd.loadAd(0);
        }
    }

    /**
     * The banner's adapter is paused only when the ad is visible and the adapter reports itself
     * visible. The banner is marked not resumed in every case.
     */
    @Override
    public void onPause() {
        if (this.bannerAd != null) {
            if (this.bannerAd.adVisible && this.bannerAd.currentAdapter != null && this.bannerAd.currentAdapter.visible) {
                this.bannerAd.currentAdapter.pause();
            }
            this.bannerAd.resumed = false;
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.getCurrentAdapter();
        }
        if (this.rewardedAd != null) {
            this.rewardedAd.getCurrentAdapter();
        }
        this.resumed = false;
    }

    @Override
    public void onDestroy() {
        this.destroyed = true;
        // The ads are dropped below, so a consent answer that comes later has no load to run.
        this.interstitialPending = false;
        this.rewardedPending = false;
        if (this.bannerAd != null) {
            // Only an enabled banner was added to the layout, so only that one gets the teardown
            // below. The reference is dropped either way.
            if (this.bannerAd.enabled) {
                this.bannerAd.destroyed = true;
                if (this.bannerAd.resumed) {
                    if (this.bannerAd.adVisible && this.bannerAd.currentAdapter != null && this.bannerAd.currentAdapter.visible) {
                        this.bannerAd.currentAdapter.pause();
                    }
                    this.bannerAd.resumed = false;
                }
                // The adapter is released before the handler messages are removed, so none of
                // them runs against a released adapter.
                this.bannerAd.releaseAdapter();
                this.bannerAd.handler.removeMessages(BannerHandler.SACTION_HIDE);
                this.bannerAd.handler.removeMessages(BannerHandler.SACTION_NEW_ADS);
                this.bannerAd.handler.removeMessages(BannerHandler.SACTION_FAILURE);
                this.bannerAd.adapterCache = null;
            }
            this.bannerAd = null;
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
            this.interstitialAd = null;
        }
        if (this.rewardedAd != null) {
            this.rewardedAd.destroy();
            this.rewardedAd = null;
        }
    }

    @Override
    public void onMessage(Message message, int arg) {
        // Message 1 arrives 1 s after the form reports an error. Clearing consentForm lets
        // showConsentForm build a new form.
        if (message.what == 1) {
            this.consentForm = null;
        }
    }

    /**
     * Interstitial callbacks: type 1 carries load results (1 loaded, 2 advance) and type 2 carries
     * show results (1 shown, 2 dismissed).
     */
    @Override
    public void onDismissed(int arg) {
        sendStatus(2, 0, 2);
    }

    @Override
    public void onLoaded() {
        sendStatus(1, 0, 1);
    }

    @Override
    public void onAdvance() {
        sendStatus(1, 0, 2);
    }

    @Override
    public void onShown() {
        sendStatus(2, 0, 1);
    }

    /**
     * Creates the rewarded mediator once. Load results go out on type 3 (1 loaded, 2 advance) and
     * show on type 4 with status 1. A dismissal also goes on type 4 with status 2, and with
     * argument 1 when the mediator passes 1, else 2.
     */
    public final void ensureRewardedAd() {
        if (this.rewardedAd == null) {
            this.rewardedAd = new ActivityMediator(this.nativeBridge.activity, this.config.rewardAds, new Mediator.MediatorCallback() {
                @Override
                public void onDismissed(int arg) {
                    AdsPresenter.this.sendNativeMessage(4, 0, 2, arg == 1 ? 1 : 2, null);
                }

                @Override
                public void onLoaded() {
                    AdsPresenter.this.sendStatus(3, 0, 1);
                }

                @Override
                public void onAdvance() {
                    AdsPresenter.this.sendStatus(3, 0, 2);
                }

                @Override
                public void onShown() {
                    AdsPresenter.this.sendStatus(4, 0, 1);
                }
            });
            if (this.resumed) {
                this.rewardedAd.getCurrentAdapter();
            }
            if (this.npaSet) {
                this.rewardedAd.updateConsent(this.nativeBridge.activity, this.npa);
            }
        }
    }

    /**
     * Returns true while consent still blocks loading. A form that loaded while paused is shown
     * first; otherwise an unsettled consentPending calls requestConsentInfo, which does nothing if
     * a lookup is already in flight. Returns false only when neither case applies.
     */
    public final boolean resumePendingActions() {
        if (this.formPending && this.consentForm != null) {
            this.formPending = false;
            this.consentForm.show();
            return true;
        } else if (!this.consentPending) {
            return false;
        } else {
            requestConsentInfo();
            return true;
        }
    }

    /**
     * granted is the user's choice, and failed means no choice was obtained (timeout, error or
     * closed form). On failure npa and the stored settings stay as they were and the SDK is not
     * started. For example, applyConsent(false, false) sets npaSet true and npa true.
     */
    public final void applyConsent(boolean granted, boolean failed) {
        if (!failed) {
            this.npaSet = true;
            this.npa = !granted;
            updateNpa();
        }
        // The SDK start and the settings writes are decided by channel 4's bridge and config, not
        // by this module's own.
        BaseNativeModule channel = this.nativeBridge.getChannel(4);
        ANative bridge = channel.nativeBridge;
        Objects.requireNonNull(bridge.activity);
        // Start the mobile ads SDK once, as soon as a consent choice exists.
        if (!failed && !bridge.mobileAdsStarted) {
            bridge.mobileAdsStarted = true;
            AdConfig.AdsHost host = bridge.activity.getAdConfig().adsHost;
            // mobileAdsStarted is already true here, so without an ads host MobileAds.initialize
            // is never attempted later.
            if (host != null) {
                AdsInitCallback callback = new AdsInitCallback(bridge);
                GameNativeActivity activity = ((GameNativeActivity.AdsHostImpl) host).activity;
                AdmobInitHandler initHandler = new AdmobInitHandler(callback);
                MobileAds.initialize(activity, new AdInitListener(initHandler));
            }
        }
        PlatformProvider provider = channel.config.adProvider;
        if (provider != null) {
            // The configured adProvider must be a GamingController, or this cast throws.
            GamingController controller = (GamingController) provider;
            if (!failed) {
                // Store the consent choice in the SDK user settings.
                // Each write is skipped while CrashShield disables UserSettingsStore. Any Throwable
                // goes to CrashShield instead of propagating.
                if (!CrashShield.isDisabled(UserSettingsStore.class)) {
                    try {
                        UserSettingsStore.Setting setting = UserSettingsStore.consentSetting;
                        setting.value = granted;
                        setting.updatedAt = System.currentTimeMillis();
                        if (UserSettingsStore.initialized.get()) {
                            UserSettingsStore.INSTANCE.writeSetting(setting);
                        } else {
                            UserSettingsStore.INSTANCE.initialize();
                        }
                    } catch (Throwable e) {
                        CrashShield.handleThrowable(e, UserSettingsStore.class);
                    }
                }
                // The first time, enable the remaining settings and activate event logging.
                if (!controller.sdkActivated) {
                    controller.sdkActivated = true;
                    if (!CrashShield.isDisabled(UserSettingsStore.class)) {
                        try {
                            UserSettingsStore.Setting setting = UserSettingsStore.startupSetting;
                            setting.value = Boolean.TRUE;
                            setting.updatedAt = System.currentTimeMillis();
                            if (UserSettingsStore.initialized.get()) {
                                UserSettingsStore.INSTANCE.writeSetting(setting);
                            } else {
                                UserSettingsStore.INSTANCE.initialize();
                            }
                        } catch (Throwable e) {
                            CrashShield.handleThrowable(e, UserSettingsStore.class);
                        }
                    }
                    SdkState.fullyStarted = true;
                    if (!CrashShield.isDisabled(UserSettingsStore.class)) {
                        try {
                            UserSettingsStore.Setting setting = UserSettingsStore.eventsSetting;
                            setting.value = Boolean.TRUE;
                            setting.updatedAt = System.currentTimeMillis();
                            if (UserSettingsStore.initialized.get()) {
                                UserSettingsStore.INSTANCE.writeSetting(setting);
                            } else {
                                UserSettingsStore.INSTANCE.initialize();
                            }
                        } catch (Throwable e) {
                            CrashShield.handleThrowable(e, UserSettingsStore.class);
                        }
                    }
                    // SdkState's context must be an Application, or the cast throws.
                    Application application = (Application) SdkState.getContext();
                    EventsActivator.activate(application, SdkState.getAppId());
                    SdkState.fullyStarted = true;
                }
            }
        }
    }

    /**
     * Only ads that already exist are updated here. Ads created later copy npa themselves in
     * handleMessage and ensureRewardedAd.
     */
    public final void updateNpa() {
        if (this.npaSet && this.consentUpdated) {
            if (this.bannerAd != null) {
                this.bannerAd.setConsentNPA(this.npa);
            }
            if (this.interstitialAd != null) {
                this.interstitialAd.updateConsent(this.nativeBridge.activity, this.npa);
            }
            if (this.rewardedAd != null) {
                this.rewardedAd.updateConsent(this.nativeBridge.activity, this.npa);
            }
        }
    }

    /**
     * Starts one consent lookup and arms a 3000 ms timeout on the root layout. The timeout acts
     * only if neither SDK callback has run by then, and it reports -1 on type 6. A callback that
     * arrives after the timeout still runs in full.
     */
    public final void requestConsentInfo() {
        if (!this.loadingConsent) {
            this.loadingConsent = true;
            // A one-element array lets the timeout and the anonymous listener share one mutable
            // flag.
            final boolean[] respondedFlag = new boolean[1];
            this.nativeBridge.activity.getRootLayout().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!respondedFlag[0]) {
                        AdsPresenter.this.loadingConsent = false;
                        AdsPresenter.this.sendStatus(6, 0, -1);
                        AdsPresenter.this.applyConsent(false, true);
                        AdsPresenter.runDeferredLoads(AdsPresenter.this);
                    }
                }
            }, 3000);
            final ConsentInformation info = ConsentInformation.getInstance(this.nativeBridge.activity);
            info.requestConsentInfoUpdate(new String[]{this.publisherId}, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus status) {
                    respondedFlag[0] = true;
                    AdsPresenter.this.loadingConsent = false;
                    // Outside the EEA, consent is treated as granted and reported with status 2.
                    if (info.isRequestLocationInEeaOrUnknown()) {
                        // Inside the EEA, or when the location is unknown, a stored PERSONALIZED
                        // answer goes out as status 1 with argument 1 and NON_PERSONALIZED as
                        // argument 2. Both are applied without showing a form.
                        if (status == ConsentStatus.PERSONALIZED) {
                            AdsPresenter.this.consentPending = false;
                            AdsPresenter.this.sendNativeMessage(6, 0, 1, 1, null);
                            AdsPresenter.this.applyConsent(true, false);
                        } else if (status == ConsentStatus.NON_PERSONALIZED) {
                            AdsPresenter.this.consentPending = false;
                            AdsPresenter.this.sendNativeMessage(6, 0, 1, 2, null);
                            AdsPresenter.this.applyConsent(false, false);
                        } else {
                            // Any other status opens the form. The return skips runDeferredLoads
                            // here because the form callbacks run it.
                            AdsPresenter.this.showConsentForm(new ConsentFormCallback() {
                                @Override
                                public void onConsentResult(ConsentStatus status) {
                                    AdsPresenter.this.consentPending = false;
                                    if (status == ConsentStatus.PERSONALIZED) {
                                        AdsPresenter.this.sendNativeMessage(6, 0, 1, 1, null);
                                        AdsPresenter.this.applyConsent(true, false);
                                    } else {
                                        AdsPresenter.this.sendNativeMessage(6, 0, 1, 2, null);
                                        AdsPresenter.this.applyConsent(false, false);
                                    }
                                    AdsPresenter.runDeferredLoads(AdsPresenter.this);
                                }

                                @Override
                                public void onFormClosed() {
                                    AdsPresenter.this.sendStatus(6, 0, -1);
                                    AdsPresenter.this.applyConsent(false, true);
                                    AdsPresenter.runDeferredLoads(AdsPresenter.this);
                                }
                            });
                            return;
                        }
                    } else {
                        AdsPresenter.this.consentPending = false;
                        AdsPresenter.this.sendStatus(6, 0, 2);
                        AdsPresenter.this.applyConsent(true, false);
                    }
                    AdsPresenter.runDeferredLoads(AdsPresenter.this);
                }

                @Override
                public void onFailedToUpdateConsentInfo(String error) {
                    // An error is an answer too: the timeout must not report it a second time.
                    respondedFlag[0] = true;
                    AdsPresenter.this.loadingConsent = false;
                    AdsPresenter.this.sendStatus(6, 0, -1);
                    AdsPresenter.this.applyConsent(false, true);
                    AdsPresenter.runDeferredLoads(AdsPresenter.this);
                }
            });
        }
    }

    /**
     * Builds and loads a form that offers both personalized and non-personalized ads. A form
     * already in progress makes the call report onFormClosed at once, and so does any exception
     * while building, such as a privacyUrl that is not a valid URL.
     */
    public final void showConsentForm(final ConsentFormCallback callback) {
        if (this.consentForm != null) {
            callback.onFormClosed();
            return;
        }
        try {
            ConsentForm.Builder builder = new ConsentForm.Builder(this.nativeBridge.activity, new URL(this.privacyUrl));
            builder.withListener(new ConsentFormListener() {
                @Override
                public void onConsentFormLoaded() {
                    // Ignores a load that arrives after consentForm was cleared.
                    if (AdsPresenter.this.consentForm == null) {
                        return;
                    }
                    // Cancels the delayed clearing. show() runs now if resumed; otherwise formPending
                    // defers it to onResume.
                    AdsPresenter.this.handler.removeMessages(1);
                    if (AdsPresenter.this.resumed) {
                        AdsPresenter.this.consentForm.show();
                        return;
                    }
                    AdsPresenter.this.formPending = true;
                }

                @Override
                public void onConsentFormOpened() {
                }

                @Override
                public void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree) {
                    // Cleared before the callback so that the callback may open a new form.
                    AdsPresenter.this.consentForm = null;
                    callback.onConsentResult(status);
                }

                @Override
                public void onConsentFormError(String reason) {
                    // Restarts the 1 s timer. consentForm stays set until the timer fires, so a
                    // showConsentForm call within that second reports closed at once.
                    AdsPresenter.this.handler.removeMessages(1);
                    AdsPresenter.this.handler.sendEmptyMessageDelayed(1, 1000);
                    callback.onFormClosed();
                }
            });
            builder.withNonPersonalizedAdsOption();
            builder.withPersonalizedAdsOption();
            // Assigned before load() so the listener callbacks can see it.
            this.consentForm = new ConsentForm(builder, null);
            this.consentForm.load();
        } catch (Exception e) {
            callback.onFormClosed();
        }
    }

    /**
     * Runs each load that resumePendingActions held back, clearing its flag first. It is called
     * after every consent outcome, including failures, so ads still load when no choice was
     * obtained.
     */
    public static void runDeferredLoads(AdsPresenter adsPresenter) {
        if (adsPresenter.interstitialPending) {
            adsPresenter.interstitialPending = false;
            adsPresenter.interstitialAd.loadCurrent(false);
        }
        if (adsPresenter.rewardedPending) {
            adsPresenter.rewardedPending = false;
            adsPresenter.rewardedAd.loadCurrent(false);
        }
    }
}
