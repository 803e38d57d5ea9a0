// Stand-in for a support-library helper the app's string building calls: a new StringBuilder.
package android.support.v4.media;

public final class a_2 {
    public static StringBuilder e(String text) {
        return new StringBuilder(text);
    }
}
