// Stand-in for the Facebook SDK's Graph request (the Graph API is not rebuilt): GraphService,
// the in-memory graph, answers it on the main looper.
package sdk;

import android.os.Handler;
import android.os.Looper;

import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import org.json.JSONObject;

public class GraphRequest {
    public static final Factory factory = new Factory();

    public final AccessToken accessToken;
    public final String path;
    public final JSONObject params;
    public final HttpMethod method;
    public final Callback callback;

    public GraphRequest(AccessToken accessToken, String path, JSONObject params, HttpMethod method) {
        this(accessToken, path, params, method, null);
    }

    private GraphRequest(AccessToken accessToken, String path, JSONObject params, HttpMethod method, Callback callback) {
        this.accessToken = accessToken;
        this.path = path;
        this.params = params;
        this.method = method;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String path, Callback callback) {
        return new GraphRequest(accessToken, path, null, HttpMethod.GET, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(this::complete);
    }

    /** Answers the request now and hands the response to its callback (GraphCallBatch runs it). */
    public void complete() {
        GraphResponse response = GraphService.answer(accessToken, path, params, method);
        if (callback != null) {
            callback.onCompleted(response);
        }
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public static final class Factory {
        public GraphRequest newPostRequest(AccessToken accessToken, String path, JSONObject params, Callback callback) {
            return new GraphRequest(accessToken, path, params, HttpMethod.POST, callback);
        }
    }
}
