/*
 * Supplies the assetOnlyUpdates setting lazily. isAssetOnlyUpdates fills the map whenever loaded
 * is false, then returns the stored value, or false when the value is missing or not a Boolean.
 */
package app.settings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SettingsCache {
    public final AtomicBoolean loaded = new AtomicBoolean(false);

    public final Map<String, Object> values = new HashMap<String, Object>();

    public final boolean isAssetOnlyUpdates() {
        synchronized (this) {
            loadMissingSettings();

            Object cached = this.values.get("assetOnlyUpdates");
            if (cached instanceof Boolean) {
                return (Boolean) cached;
            }
            return false;
        }
    }

    private void loadMissingSettings() {
        if (this.loaded.get()) {
            return;
        }

        // This re-enters the monitor that isAssetOnlyUpdates already holds, which Java allows
        // without blocking.
        synchronized (this) {
            this.values.put("assetOnlyUpdates", false);
        }
    }
}
