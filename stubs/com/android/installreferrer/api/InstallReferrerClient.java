// Stand-in for the Play Install Referrer library's client; app.referrer.ReferrerClient implements it.
package com.android.installreferrer.api;

public abstract class InstallReferrerClient {
    /**
     * Lacks the library's SERVICE_DISCONNECTED and DEVELOPER_ERROR codes.
     */
    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;

        private InstallReferrerResponse() {
        }
    }

    public abstract void startConnection(InstallReferrerStateListener listener);

    public abstract ReferrerDetails getInstallReferrer();

    public abstract void endConnection();
}
