/*
 * Answers a request-id query. On success it collects the id of every request in the response's
 * data array and sends them under key l, tagged with the listener's requestId. On a Graph error it
 * sends a reply with no body under the same requestId. The owner listener must be a
 * CompletionListener.
 */
package game.social;

import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.GraphRequest;

import app.bridge.CompletionListener;

import app.contract.CallbackContracts;

public class RequestIdsCallback implements GraphRequest.Callback {
    public final CallbackContracts.Listener owner;

    @Override
    public void onCompleted(GraphResponse graphResponse) {
        if (graphResponse.error == null) {
            JSONArray data = graphResponse.jsonObject.optJSONArray("data");
            JSONArray ids = new JSONArray();
            // On success the response must contain a data array, because its length is read
            // without a null check.
            int size = data.length();
            for (int i = 0; i < size; i++) {
                JSONObject request = data.optJSONObject(i);
                ids.put(request.optString("id"));
            }
            JSONObject result = new JSONObject();
            try {
                result.put("l", ids);
            } catch (Exception e) {
            }
            CompletionListener listener = (CompletionListener) this.owner;
            listener.owner.sendGamingReply(listener.requestId, 12, 1, result);
            return;
        }
        CompletionListener listener = (CompletionListener) this.owner;
        listener.owner.sendGamingReply(listener.requestId, 12, 2, null);
    }

    /**
     * The GamingController argument is not stored; only the listener is kept.
     */
    public RequestIdsCallback(GamingController gamingController, CallbackContracts.Listener listener) {
        this.owner = listener;
    }
}
