// Stand-in for the Play Core review-flow request that the Play Store connection runs: the store
// answers with the review info for the client's app.
package com.google.android.play.core.internal;

import app.review.ReviewInfo;
import app.review.ReviewServiceClient;
import app.tasks.PlayTaskSource;

public class ReviewFlowRequest implements Runnable {
    private final ReviewServiceClient client;
    private final PlayTaskSource callback;

    /** source is the task the connection fails if the call breaks; callback gets the answer. */
    public ReviewFlowRequest(ReviewServiceClient client, PlayTaskSource source, PlayTaskSource callback, int requestType) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.setResult(new ReviewInfo(client.packageName));
    }
}
