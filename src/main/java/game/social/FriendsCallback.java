/*
 * Turns the Graph response that lists the user's app requests into a compact JSON list and sends
 * it through the listener's sendGamingReply. The controller's fetchingFriends flag is cleared
 * first, so a later fetch can start even when this response is dropped. Results are delivered only
 * when the response has no error, the controller still holds an unexpired token, and that token's
 * user is the one captured when the request was made. In that case the user id and fetch time are
 * recorded, and fetchFriends uses them for its 30-minute cache.
 */
package game.social;

import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.AccessToken;
import sdk.GraphRequest;

import app.bridge.ServiceCallbacks;

public class FriendsCallback implements GraphRequest.Callback {
    public final GamingController controller;
    public final AccessToken accessToken;

    public FriendsCallback(GamingController gamingController, AccessToken accessToken) {
        this.controller = gamingController;
        this.accessToken = accessToken;
    }

    @Override
    public void onCompleted(GraphResponse graphResponse) {
        // This is cleared before any check, so every response, even a failed or discarded one,
        // ends the fetch in progress.
        this.controller.fetchingFriends = false;
        if (graphResponse.error == null && this.controller.hasValidToken()) {
            // only deliver results that still belong to the signed-in user
            if (this.controller.accessToken.userId.equals(this.accessToken.userId)) {
                // The user id and fetch time are recorded even when the data array is missing or
                // empty, so such a result also counts toward the cache window.
                this.controller.lastUserId = this.accessToken.userId;
                this.controller.lastFetchTime = System.currentTimeMillis();
                JSONArray data = graphResponse.jsonObject.optJSONArray("data");
                if (data != null) {
                    int size = data.length();
                    // An empty request list sends no reply at all.
                    if (size > 0) {
                        JSONArray friends = new JSONArray();
                        for (int i = 0; i < size; i++) {
                            JSONObject request = data.optJSONObject(i);
                            String id = request.optString("id");
                            String extraData = request.optString("data");
                            // App-generated requests have no "from" object; they are sent with
                            // an empty sender.
                            JSONObject from = request.optJSONObject("from");
                            if (from == null) {
                                from = new JSONObject();
                            }
                            String userName = from.optString("name");
                            String userId = from.optString("id");
                            try {
                                JSONObject friend = new JSONObject();
                                // The short keys are i for request id, d for extra data, n for
                                // sender name, fi for sender id, p for picture URL and pc for
                                // cache key; missing fields come through optString as empty
                                // strings and are still written.
                                friend.putOpt("i", id);
                                if (extraData != null) {
                                    friend.putOpt("d", extraData);
                                }
                                friend.putOpt("n", userName);
                                friend.putOpt("fi", userId);
                                JSONObject picture = from.optJSONObject("picture");
                                // The picture keys are added only when both picture and
                                // picture.data are present.
                                if (picture != null) {
                                    JSONObject data2 = picture.optJSONObject("data");
                                    if (data2 != null) {
                                        friend.putOpt("p", data2.optString("url"));
                                        friend.putOpt("pc", data2.optString("cache_key"));
                                    }
                                }
                                // A request whose entry throws while being built is skipped, and
                                // the remaining requests are still sent.
                                friends.put(friend);
                            } catch (Exception e) {
                            }
                        }
                        // listener must be a ServiceCallbacks, because the reply is sent through
                        // its owner.
                        ServiceCallbacks owner = (ServiceCallbacks) this.controller.listener;
                        JSONObject result = new JSONObject();
                        try {
                            result.putOpt("l", friends);
                        } catch (Exception e2) {
                        }
                        owner.owner.sendGamingReply(0, 6, 0, result);
                    }
                }
            }
        }
    }
}
