package game.social;

import org.json.JSONObject;

import app.bridge.JsonResultListener;
import app.graph.GraphCallBatch;

/**
 * Runs once every request of the batch has answered: delivers what the per-uid callbacks put in
 * results.
 */
public class PictureBatchCallback implements GraphCallBatch.Callback {
    public final JSONObject results;
    public final JsonResultListener listener;

    public PictureBatchCallback(GamingController gamingController, JSONObject results, JsonResultListener listener) {
        this.results = results;
        this.listener = listener;
    }

    @Override
    public void onBatchCompleted(GraphCallBatch batch) {
        this.listener.deliverResult(this.results);
    }
}
