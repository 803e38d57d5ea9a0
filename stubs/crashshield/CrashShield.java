// Stand-in for the Facebook SDK's crash shield: a Throwable caught in an SDK class is logged instead
// of crashing the app, and that class stays disabled from then on, so its guarded code is skipped.
package crashshield;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class CrashShield {
    private static final Set<Class<?>> disabled = Collections.synchronizedSet(new HashSet<Class<?>>());

    public static boolean isDisabled(Class<?> owner) {
        return disabled.contains(owner);
    }

    public static void handleThrowable(Throwable error, Class<?> owner) {
        disabled.add(owner);
        System.err.println("CrashShield: " + owner.getName() + " disabled after " + error);
    }
}
