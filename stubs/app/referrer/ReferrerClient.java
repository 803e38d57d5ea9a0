// Stand-in for the install referrer client and the Play Store service behind it: the connection
// answers OK with the referrer that the example or a test has set with setReferrer, else
// SERVICE_UNAVAILABLE; either answer comes later on the main looper, as the service's would.
package app.referrer;

import android.content.Context;
import android.os.Handler;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public class ReferrerClient extends InstallReferrerClient {
    private static String referrer;

    private final Handler handler;
    private ReferrerDetails details;

    public ReferrerClient(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    /** The referrer the Play Store holds for this install; null: no Play Store service. */
    public static void setReferrer(String value) {
        referrer = value;
    }

    @Override
    public void startConnection(InstallReferrerStateListener listener) {
        String answer = referrer;
        handler.post(() -> {
            if (answer == null) {
                listener.onInstallReferrerSetupFinished(InstallReferrerResponse.SERVICE_UNAVAILABLE);
                return;
            }
            details = new ReferrerDetails(answer);
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
        });
    }

    @Override
    public ReferrerDetails getInstallReferrer() {
        if (details == null) {
            throw new IllegalStateException("Service not connected");
        }
        return details;
    }

    @Override
    public void endConnection() {
        details = null;
    }
}
