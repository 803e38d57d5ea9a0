/*
 * Holds no state, and its toString returns null instead of text.
 */
package barcode.encode;

public final class PlaceholderValue {
    @Override
    public String toString() {
        return null;
    }
}
