/*
 * Represents the point (0,0) without storing any fields: every OriginPoint equals every other
 * OriginPoint, all of them share one hash code, and each one prints as (0.0,0.0).
 */
package barcode.encode;

import java.util.Objects;

public class OriginPoint {
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof OriginPoint)) {
            return false;
        }
        Objects.requireNonNull((OriginPoint) obj);
        return true;
    }

    @Override
    public final int hashCode() {
        // floatToIntBits(0.0f) is 0, so the hash works out to 0 + 0 * 31 = 0.
        return Float.floatToIntBits(0.0f) + (Float.floatToIntBits(0.0f) * 31);
    }

    @Override
    public final String toString() {
        return "(0.0,0.0)";
    }
}
