// Stand-in for the Play Core review info: what the Play Store hands back for one app's review flow.
package app.review;

public class ReviewInfo {
    public final String packageName;

    public ReviewInfo(String packageName) {
        this.packageName = packageName;
    }
}
