// Stand-in for the Play Core review manager: launching the flow opens the Play Store's page for the
// app over the activity (the public market:// link) in place of the store's review sheet.
package app.review;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.tasks.PlayTask;
import app.tasks.PlayTaskSource;

public class InAppReviewManager {
    public final ReviewServiceClient client;

    public InAppReviewManager(ReviewServiceClient client) {
        this.client = client;
    }

    public PlayTask launchReviewFlow(Activity activity, ReviewInfo info) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + info.packageName));
        intent.setPackage("com.android.vending");
        activity.startActivity(intent);
        PlayTaskSource source = new PlayTaskSource();
        source.setResult(null);
        return source.task;
    }
}
