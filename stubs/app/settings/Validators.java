// Stand-in for the Facebook SDK's argument checks (isEqual, requireNotNull).
package app.settings;

import java.util.Objects;

public final class Validators {
    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static <T> T requireNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
        return value;
    }
}
