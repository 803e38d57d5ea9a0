// Stand-in for the Google consent SDK's consent form: a dialog offering the options the builder
// enabled (personalised, non-personalised ads). load() reports it loaded on the main looper, show()
// shows it and reports it opened; a choice becomes the status ConsentInformation answers and closes
// the form with that status; dismissing it without a choice reports the error "Form closed".
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {
    private final Builder builder;
    private boolean loaded;

    public static class Builder {
        final Context context;
        final URL privacyUrl;
        ConsentFormListener listener;
        boolean personalized;
        boolean nonPersonalized;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener formListener) {
            listener = formListener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }
    }

    public ConsentForm(Builder builder, Object unused) {
        this.builder = builder;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                loaded = true;
                builder.listener.onConsentFormLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) {
            builder.listener.onConsentFormError("Consent form not ready to be displayed.");
            return;
        }
        // Set once a button or the dismissal has answered, so the listener hears one outcome.
        final boolean[] answered = new boolean[1];
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
                .setTitle("Ads")
                .setMessage("Privacy policy: " + builder.privacyUrl);
        if (builder.personalized) {
            dialog.setPositiveButton("Personalised ads", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int which) {
                    answered[0] = true;
                    choose(ConsentStatus.PERSONALIZED);
                }
            });
        }
        if (builder.nonPersonalized) {
            dialog.setNegativeButton("Non-personalised ads", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int which) {
                    answered[0] = true;
                    choose(ConsentStatus.NON_PERSONALIZED);
                }
            });
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                if (!answered[0]) {
                    answered[0] = true;
                    builder.listener.onConsentFormError("Form closed");
                }
            }
        });
        dialog.show();
        builder.listener.onConsentFormOpened();
    }

    private void choose(ConsentStatus status) {
        ConsentInformation.setStatus(status);
        builder.listener.onConsentFormClosed(status, false);
    }
}
