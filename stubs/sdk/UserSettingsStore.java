// Stand-in for the Facebook SDK's user settings (consent, start-up, event logging): each setting is
// a value with the time it was set, kept in the SharedPreferences "sdk_user_settings" of the app
// that SdkState was started with.
package sdk;

import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicBoolean;

public final class UserSettingsStore {
    public static final UserSettingsStore INSTANCE = new UserSettingsStore();
    public static final AtomicBoolean initialized = new AtomicBoolean();
    public static final Setting consentSetting = new Setting("consent");
    public static final Setting startupSetting = new Setting("startup");
    public static final Setting eventsSetting = new Setting("events");

    public static final class Setting {
        public final String key;
        public Boolean value;
        public long updatedAt;

        Setting(String key) {
            this.key = key;
        }
    }

    public void writeSetting(Setting setting) {
        prefs().edit().putBoolean(setting.key, setting.value).putLong(setting.key + "_at", setting.updatedAt).apply();
    }

    // The first call loads the stored settings; one set before it (updatedAt given) is stored instead.
    public void initialize() {
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        SharedPreferences prefs = prefs();
        for (Setting setting : new Setting[]{consentSetting, startupSetting, eventsSetting}) {
            if (setting.updatedAt != 0) {
                writeSetting(setting);
            } else if (prefs.contains(setting.key)) {
                setting.value = prefs.getBoolean(setting.key, false);
                setting.updatedAt = prefs.getLong(setting.key + "_at", 0);
            }
        }
    }

    private static SharedPreferences prefs() {
        return SdkState.getContext().getSharedPreferences("sdk_user_settings", 0);
    }
}
