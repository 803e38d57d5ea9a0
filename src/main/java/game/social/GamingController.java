/*
 * Keeps the signed-in gaming user's state, made up of the token, profile, achievements, score and
 * friend-request cache, and reports it through the listener's sendGamingReply. Login outcomes
 * reach fetchProfile, which always ends in setProfile. setProfile stores the token and profile,
 * then calls sendResult when a listener is set. sendResult replies with the token details or the
 * error, then starts a cached friend-request fetch. Graph requests run asynchronously, and the
 * callback classes in this package write back into these public fields, so fields like
 * fetchingFriends, lastFetchTime, achievements and score are shared between this class and those
 * callbacks.
 */
package game.social;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.GraphResponse;
import com.facebook.applinks.AppLinkData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.AccessToken;
import sdk.GraphRequest;
import sdk.CallbackManager;

import app.bridge.ServiceCallbacks;
import app.contract.CallbackContracts;

import crashshield.CrashShield;

import game.platform.PlatformProvider;

public class GamingController extends CallbackContracts implements PlatformProvider {
    public Activity activity;
    public AccessToken accessToken;
    /**
     * Null until AchievementsCallback fills it; after that, successful postAchievement responses
     * add ids to it.
     */
    public HashMap<String, Boolean> achievements;
    public boolean deferred;
    public Exception error;
    /**
     * Set by fetchFriends and cleared by FriendsCallback, so at most one friend-request fetch is
     * in flight.
     */
    public boolean fetchingFriends;
    /**
     * Set at the end of every sendResult, so the launch intent's app link is processed only on the
     * first call.
     */
    public boolean initialized;
    /**
     * Time of the last delivered friend fetch in milliseconds; 0 means no fetch has been recorded
     * yet.
     */
    public long lastFetchTime;
    public String lastUserId;
    public CallbackContracts.Provider listener;
    public CallbackManager callbackManager;
    /**
     * Read and then set to null by AchievementsCallback.
     */
    public ArrayList<String> pendingAchievements;
    /**
     * Posted by ScoresCallback when it beats the stored score, and reset to 0 by postScore.
     */
    public int pendingScore;
    public String pictureCacheKey;
    /**
     * Used as both the width and the height of every picture requested for the profile and for
     * friend senders.
     */
    public int pictureSize;
    public String pictureUrl;
    public boolean profileLoaded;
    /**
     * -2 before any score fetch and after a failed one; ScoresCallback sets 0 when Graph has no
     * entry for this app.
     */
    public int score = -2;
    // set once the consent choice has activated the SDK's settings (AdsPresenter)
    public boolean sdkActivated;
    public String userName;

    /**
     * Does nothing without a listener or while a fetch is running. force bypasses the 30-minute
     * cache, and when the token is missing or expired it sends a bodyless reply instead of
     * returning silently.
     */
    public final void fetchFriends(final boolean force) {
        if (this.listener != null && !this.fetchingFriends) {
            if (force && !hasValidToken()) {
                ((ServiceCallbacks) this.listener).owner.sendGamingReply(0, 5, 0, null);
                return;
            }
            if (!hasValidToken()) {
                return;
            }
            if (!force) {
                // requests of the same user are fetched again only after 30 minutes
                String lastUserId = this.lastUserId;
                // For example, with lastFetchTime = T for the same user, a call at T + 1,800,000
                // ms is still skipped, while a call at T + 1,800,001 ms fetches again.
                if (lastUserId != null && lastUserId.equals(this.accessToken.userId) && this.lastFetchTime != 0 && System.currentTimeMillis() - this.lastFetchTime <= 1800000) {
                    return;
                }
            }
            // Set before the async request so that repeated calls are ignored until
            // FriendsCallback clears it.
            this.fetchingFriends = true;
            // With pictureSize 100 the path reads
            // me/apprequests?fields=id,data,from.fields(name,id,picture.width(100).height(100){cache_key,url}).
            StringBuilder path = new StringBuilder("me/apprequests?fields=id,data,from.fields(name,id,picture.width(");
            path.append(this.pictureSize);
            path.append(").height(");
            path.append(this.pictureSize);
            path.append("){cache_key,url})");
            // The callback gets the token captured now, so it can discard the response if the
            // signed-in user has changed by the time it arrives.
            GraphRequest.newGraphPathRequest(this.accessToken, path.toString(), new FriendsCallback(this, this.accessToken)).executeAsync();
        }
    }

    /**
     * Always ends in setProfile, and error is passed on only when the token is null. A token without
     * "gaming_profile" sets the profile without any name or picture.
     */
    public final void fetchProfile(final AccessToken token, Exception error) {
        if (token == null) {
            setProfile(null, error, null, null, null);
        } else if (token.permissions.contains("gaming_profile")) {
            // Requests the name and a square picture of pictureSize, then reports them through
            // setProfile from the async callback.
            GraphRequest.newGraphPathRequest(token, new StringBuilder("me?fields=name,picture.width(").append(this.pictureSize).append(").height(").append(this.pictureSize).append("){cache_key,url}").toString(), new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    if (graphResponse.error == null) {
                        JSONObject json = graphResponse.jsonObject;
                        String name = json.optString("name");
                        String url = null;
                        String cacheKey = null;
                        JSONObject obj = json.optJSONObject("picture");
                        // url and cacheKey stay null unless both picture and picture.data are
                        // present.
                        if (obj != null) {
                            JSONObject data = obj.optJSONObject("data");
                            if (data != null) {
                                url = data.optString("url");
                                cacheKey = data.optString("cache_key");
                            }
                        }
                        GamingController.this.setProfile(token, null, name, url, cacheKey);
                        return;
                    }
                    // A Graph error keeps the token but clears the name and picture; the error
                    // passed in is not forwarded on this path.
                    GamingController.this.setProfile(token, null, null, null, null);
                }
            }).executeAsync();
        } else {
            setProfile(token, null, null, null, null);
        }
    }

    /**
     * Posts the id to me/achievements with the SDK's current access token rather than
     * this.accessToken. On success it marks the id in achievements, which must already be non-null
     * by then.
     */
    public final void postAchievement(final String achievementId) {
        JSONObject params = new JSONObject();
        try {
            params.put("achievement", achievementId);
        } catch (Exception e) {
        }
        AccessToken token = AccessToken.getCurrentAccessToken();
        GraphRequest.Callback callback = new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {
                if (graphResponse.error == null) {
                    GamingController.this.achievements.put(achievementId, Boolean.TRUE);
                }
            }
        };
        GraphRequest.factory.newPostRequest(token, "me/achievements", params, callback).executeAsync();
    }

    /**
     * Stores the score locally and clears pendingScore before the request is sent, and the
     * response is ignored, so the local score stands whether or not the post succeeds.
     */
    public final void postScore(final int score) {
        this.score = score;
        this.pendingScore = 0;
        JSONObject params = new JSONObject();
        try {
            // The score is sent as a string, so 1500 becomes "1500".
            params.putOpt("score", "" + score);
        } catch (Exception e) {
        }
        AccessToken token = AccessToken.getCurrentAccessToken();
        GraphRequest.Callback callback = new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {
            }
        };
        GraphRequest.factory.newPostRequest(token, "me/scores", params, callback).executeAsync();
    }

    /**
     * With a valid token it replies with the app id, user id, token, the optional name, picture
     * and cache key, and the permission list, then starts a cached friend fetch. Otherwise it
     * replies with the stored error's message, or with no body when there is none.
     */
    public final void sendResult() {
        String message;
        if (hasValidToken()) {
            JSONArray permissions = new JSONArray();
            Iterator<String> it = this.accessToken.permissions.iterator();
            while (it.hasNext()) {
                permissions.put(it.next());
            }
            ServiceCallbacks owner = (ServiceCallbacks) this.listener;
            try {
                JSONObject result = new JSONObject();
                result.putOpt("a", this.accessToken.appId);
                result.putOpt("u", this.accessToken.userId);
                result.putOpt("t", this.accessToken.token);
                if (this.userName != null) {
                    result.put("n", this.userName);
                }
                if (this.pictureUrl != null) {
                    result.put("h", this.pictureUrl);
                }
                if (this.pictureCacheKey != null) {
                    result.put("pc", this.pictureCacheKey);
                }
                result.putOpt("p", permissions);
                // A JSONException while building the reply means nothing is sent, but fetchFriends
                // below still runs.
                owner.owner.sendGamingReply(0, 2, 1, result);
            } catch (Exception e) {
            }
            fetchFriends(false);
        } else {
            if (this.error != null) {
                message = this.error.getMessage();
            } else {
                message = null;
            }
            ServiceCallbacks owner = (ServiceCallbacks) this.listener;
            if (message == null) {
                owner.owner.sendGamingReply(0, 2, 2, null);
            } else {
                try {
                    JSONObject result2 = new JSONObject();
                    result2.putOpt("e", message);
                    owner.owner.sendGamingReply(0, 2, 2, result2);
                } catch (Exception e2) {
                }
            }
            // The launch intent's app link is checked only on the no-token path and only before
            // the first sendResult completes; activity must be set here.
            if (!this.initialized) {
                processAppLink(this.activity.getIntent());
            }
        }
        // Set on both paths, so later calls skip the app-link check.
        this.initialized = true;
    }

    public final boolean hasValidToken() {
        AccessToken token = this.accessToken;
        return token != null && !token.isExpired();
    }

    public final boolean isTelevision() {
        // Compares the UiModeManager's current mode type with the television mode type; activity
        // must be set.
        if (((UiModeManager) this.activity.getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        }
        return false;
    }

    /**
     * Reads the al_applink_data bundle from the intent and takes the target URI from the intent's
     * data, falling back to target_url. When that URI carries a request_ids query parameter, it
     * forces a friend-request fetch.
     */
    public final void processAppLink(Intent intent) {
        if (intent == null) {
            return;
        }
        AppLinkData data = null;
        if (!CrashShield.isDisabled(AppLinkData.class)) {
            try {
                Bundle applinkData = intent.getBundleExtra("al_applink_data");
                if (applinkData != null) {
                    AppLinkData parsed = new AppLinkData();
                    Uri uri = intent.getData();
                    parsed.targetUri = uri;
                    if (!CrashShield.isDisabled(AppLinkData.class) && uri != null) {
                        try {
                            String queryParameter = uri.getQueryParameter("al_applink_data");
                            if (queryParameter != null) {
                                try {
                                    new JSONObject(queryParameter);
                                } catch (JSONException e) {
                                }
                            }
                        } catch (Throwable th) {
                            CrashShield.handleThrowable(th, AppLinkData.class);
                        }
                    }
                    // fall back to the target URL of the link data
                    if (parsed.targetUri == null) {
                        String targetUrl = applinkData.getString("target_url");
                        if (targetUrl != null) {
                            parsed.targetUri = Uri.parse(targetUrl);
                        }
                    }
                    Bundle refererData = applinkData.getBundle("referer_data");
                    if (refererData != null) {
                        refererData.getString("fb_ref");
                    }
                    Bundle extras = applinkData.getBundle("extras");
                    if (extras != null) {
                        String deeplinkContext = extras.getString("deeplink_context");
                        if (deeplinkContext != null) {
                            try {
                                JSONObject context = new JSONObject(deeplinkContext);
                                if (context.has("promo_code")) {
                                    context.getString("promo_code");
                                }
                            } catch (JSONException e) {
                            }
                        }
                    }
                    // data is set only when the whole parse finishes without a Throwable;
                    // otherwise the link is ignored.
                    data = parsed;
                }
            } catch (Throwable th) {
                CrashShield.handleThrowable(th, AppLinkData.class);
            }
        }
        // For example, a target URI with request_ids in its query calls fetchFriends(true), which
        // bypasses the 30-minute cache.
        if (data != null && data.targetUri != null && data.targetUri.getQueryParameter("request_ids") != null) {
            fetchFriends(true);
        }
    }

    /**
     * Overwrites every profile field, so a later success clears an earlier error, and a null token
     * marks the user as signed out. The reply goes out only when a listener is set.
     */
    public final void setProfile(AccessToken token, Exception error, String userName, String pictureUrl, String pictureCacheKey) {
        this.profileLoaded = true;
        this.accessToken = token;
        this.error = error;
        this.userName = userName;
        this.pictureUrl = pictureUrl;
        this.pictureCacheKey = pictureCacheKey;
        if (this.listener != null) {
            sendResult();
        }
    }
}
