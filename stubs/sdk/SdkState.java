// Stand-in for the Facebook SDK's global state: the application it was started with, its app id
// (the manifest's com.facebook.sdk.ApplicationId meta-data, null without one) and whether the SDK
// has fully started.
package sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class SdkState {
    public static final SdkState INSTANCE = new SdkState();
    public static volatile boolean fullyStarted;
    private static volatile Application application;
    private static volatile String appId;

    public void start(Application app) {
        application = app;
        appId = null;
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                appId = info.metaData.getString("com.facebook.sdk.ApplicationId");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // No package info: the SDK runs without an app id.
        }
    }

    public static Context getContext() {
        return application;
    }

    public static String getAppId() {
        return appId;
    }
}
