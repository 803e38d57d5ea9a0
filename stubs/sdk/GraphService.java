// Stand-in for the Facebook Graph API and sign-in service (neither is rebuilt): an in-memory graph
// that the example or a test seeds with one call, read and changed by the paths the app sends.
package sdk;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers Graph paths from one JSON graph held in a static field, which seed replaces and which
 * answer and sendRequests change in place, all under the class lock. A request passes only with an
 * unexpired token whose user id is a key of "users"; "me" in the path means that user, and
 * width(n) sets the picture size, 50 by default. DELETE on a bare id removes the matching app
 * request; POST to scores stores the score under the token's app id, and POST to achievements
 * fails for one already granted. Every error response carries a FacebookException with the same
 * message.
 */
public final class GraphService {
    private static final Pattern SIZE = Pattern.compile("width\\((\\d+)\\)");
    private static final long TOKEN_LIFE = 60L * 24 * 3600 * 1000;
    private static JSONObject world = new JSONObject();
    private static int sentRequests;

    /**
     * Replaces the graph (kept and changed in place) and signs out. world: "app" the app id, "me"
     * the stand-in user's id, "users" {uid: {name, picture url}}, "friends" [uid], "apprequests"
     * [{id, from, to (me when absent), data}], "scores" {app id: score}, "achievements" [id], and
     * "token" [permission] to be signed in already, as after an earlier run.
     */
    public static synchronized void seed(JSONObject graph) {
        world = graph;
        JSONArray granted = graph.optJSONArray("token");
        AccessToken.setCurrentAccessToken(granted == null ? null : signIn(strings(granted)));
    }

    /** The sign-in screen's work: a token for the stand-in user granting what was asked. */
    public static synchronized AccessToken signIn(Collection<String> permissions) {
        return new AccessToken("token-" + System.nanoTime(), world.optString("app"), world.optString("me"), permissions, System.currentTimeMillis() + TOKEN_LIFE);
    }

    /**
     * The request dialog's work: sends one app request from the stand-in user to each recipient
     * ("to", else every friend) and returns the request id and the recipients.
     */
    public static synchronized Bundle sendRequests(Bundle params) {
        ArrayList<String> to = params.getStringArrayList("to");
        if (to == null) {
            to = strings(array("friends"));
        }
        String requestId = String.valueOf(1000 + ++sentRequests);
        for (String uid : to) {
            array("apprequests").put(object("id", requestId + "_" + uid, "from", world.optString("me"), "to", uid, "data", params.getString("data")));
        }
        Bundle result = new Bundle();
        result.putString("request", requestId);
        result.putStringArrayList("to", to);
        return result;
    }

    static synchronized GraphResponse answer(AccessToken token, String path, JSONObject params, HttpMethod method) {
        JSONObject users = world.optJSONObject("users");
        if (token == null || token.isExpired() || users == null || !users.has(token.userId)) {
            return error("Invalid OAuth access token");
        }
        Matcher size = SIZE.matcher(path);
        int width = size.find() ? Integer.parseInt(size.group(1)) : 50;
        String[] node = path.split("\\?")[0].split("/");
        String id = node[0].equals("me") ? token.userId : node[0];
        String edge = node.length > 1 ? node[1] : "";
        JSONArray data = new JSONArray();
        if (edge.isEmpty() && method == HttpMethod.DELETE) {
            JSONArray requests = array("apprequests");
            for (int i = 0; i < requests.length(); i++) {
                if (id.equals(requests.optJSONObject(i).optString("id"))) {
                    requests.remove(i);
                    return new GraphResponse(object("success", true), null);
                }
            }
            return error("Unknown request " + id);
        } else if (edge.isEmpty()) {
            JSONObject user = user(id, width);
            return user == null ? error("Unknown object " + id) : new GraphResponse(user, null);
        } else if (edge.equals("apprequests")) {
            JSONArray requests = array("apprequests");
            for (int i = 0; i < requests.length(); i++) {
                JSONObject request = requests.optJSONObject(i);
                if (id.equals(request.optString("to", world.optString("me")))) {
                    data.put(object("id", request.optString("id"), "data", request.opt("data"), "from", user(request.optString("from"), width)));
                }
            }
        } else if (edge.equals("friends")) {
            for (String uid : strings(array("friends"))) {
                data.put(object("id", uid));
            }
        } else if (edge.equals("scores")) {
            JSONObject scores = world.optJSONObject("scores");
            if (scores == null) {
                scores = object();
                put(world, "scores", scores);
            }
            if (method == HttpMethod.POST) {
                put(scores, token.appId, Integer.parseInt(params.optString("score")));
                return new GraphResponse(object("success", true), null);
            }
            for (String app : strings(scores.names())) {
                data.put(object("application", object("id", app), "score", scores.optInt(app)));
            }
        } else if (edge.equals("achievements")) {
            ArrayList<String> granted = strings(array("achievements"));
            if (method == HttpMethod.POST) {
                String achievement = params.optString("achievement");
                if (granted.contains(achievement)) {
                    return error("Achievement already granted");
                }
                array("achievements").put(achievement);
                return new GraphResponse(object("success", true), null);
            }
            for (String achievement : granted) {
                data.put(object("data", object("achievement", object("id", achievement))));
            }
        } else {
            return error("Unknown path " + path);
        }
        return new GraphResponse(object("data", data), null);
    }

    private static JSONObject user(String uid, int width) {
        JSONObject user = world.optJSONObject("users").optJSONObject(uid);
        if (user == null) {
            return null;
        }
        String url = user.optString("picture");
        // a picture is cached per size
        JSONObject picture = object("url", url, "cache_key", Integer.toHexString((url + width).hashCode()));
        return object("id", uid, "name", user.optString("name"), "picture", object("data", picture));
    }

    private static JSONArray array(String key) {
        JSONArray array = world.optJSONArray(key);
        if (array == null) {
            array = new JSONArray();
            put(world, key, array);
        }
        return array;
    }

    private static ArrayList<String> strings(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    private static JSONObject object(Object... pairs) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            put(object, (String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.putOpt(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static GraphResponse error(String message) {
        return new GraphResponse(object("error", object("message", message)), new FacebookException(message));
    }
}
