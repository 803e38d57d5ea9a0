package app.rating;

import android.app.Activity;
import android.util.Log;

import app.review.InAppReviewManager;
import app.review.ReviewInfo;
import app.tasks.PlayTask;

/**
 * Waits for the review request; once the Play Store answers with review info, the review flow is
 * launched over the activity. flowListener, if given, hears when the flow ends.
 */
public class ReviewRequestListener implements PlayTask.OnCompleteListener {
    private final InAppReviewManager manager;
    private final Activity activity;
    private final PlayTask.OnCompleteListener flowListener;

    public ReviewRequestListener(InAppReviewManager manager, Activity activity, PlayTask.OnCompleteListener flowListener) {
        this.manager = manager;
        this.activity = activity;
        this.flowListener = flowListener;
    }

    @Override
    public void onComplete(PlayTask task) {
        if (!task.isSuccessful()) {
            // The game gets no reply to a review request, so a failure only goes to the log.
            Log.w("ReviewRequest", "In-app review request failed", task.getException());
            return;
        }
        PlayTask flow = manager.launchReviewFlow(activity, (ReviewInfo) task.getResult());
        if (flowListener != null) {
            flow.addOnCompleteListener(flowListener);
        }
    }
}
