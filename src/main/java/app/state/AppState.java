package app.state;

import android.content.res.Configuration;

/**
 * The screen as the modules see it, taken from the activity's configuration and kept current by
 * the host activity.
 */
public class AppState {
    public static boolean isPortrait;
    public static boolean hasWideLayout;
    /** The screen-size class: 1 small, 2 normal, 3 large, 4 extra large. */
    public static int deviceType;
    private static int smallestWidthDp;

    public static void update(Configuration configuration) {
        isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
        hasWideLayout = (configuration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK) == Configuration.SCREENLAYOUT_LONG_YES;
        deviceType = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        smallestWidthDp = configuration.smallestScreenWidthDp;
    }

    /**
     * A tablet is a screen at least 600dp wide on its shorter side.
     */
    public static boolean isTablet() {
        return smallestWidthDp >= 600;
    }
}
