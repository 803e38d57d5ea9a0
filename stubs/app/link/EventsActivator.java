// Stand-in for the Facebook SDK's app-event activation: activating records the "app activated"
// event for the app id, as the time of the last activation in the SharedPreferences "app_events".
package app.link;

import android.app.Application;

public final class EventsActivator {
    public static void activate(Application application, String appId) {
        application.getSharedPreferences("app_events", 0).edit().putLong("activated:" + appId, System.currentTimeMillis()).apply();
        System.out.println("EventsActivator: app " + appId + " activated");
    }
}
