// Stand-in for the Facebook SDK's Graph request batch: answers every request in order on the main
// looper, then calls the batch callbacks.
package app.graph;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import sdk.GraphRequest;

public class GraphCallBatch {
    public final List<GraphRequest> requests = new ArrayList<>();
    public final List<Callback> callbacks = new ArrayList<>();

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (GraphRequest request : requests) {
                request.complete();
            }
            for (Callback callback : callbacks) {
                callback.onBatchCompleted(this);
            }
        });
    }

    public interface Callback {
        void onBatchCompleted(GraphCallBatch batch);
    }
}
