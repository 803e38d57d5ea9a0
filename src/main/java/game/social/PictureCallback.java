/*
 * Writes one uid's entry into the results object it is given. On a Graph error nothing is written,
 * so that uid is absent from results rather than present with empty values.
 */
package game.social;

import com.facebook.GraphResponse;

import org.json.JSONObject;

import sdk.GraphRequest;

/**
 * The Graph callback for one uid of a batch: puts {n, p, pc} under the uid in results, nothing on
 * an error.
 */
public class PictureCallback implements GraphRequest.Callback {
    public final JSONObject results;
    public final String uid;

    public PictureCallback(GamingController gamingController, JSONObject results, String uid) {
        this.results = results;
        this.uid = uid;
    }

    @Override
    public void onCompleted(GraphResponse graphResponse) {
        if (graphResponse.error != null) {
            return;
        }
        JSONObject user = new JSONObject();
        try {
            // optString gives an empty string for a missing name, so "n" is set on every
            // successful response.
            user.putOpt("n", graphResponse.jsonObject.optString("name"));
            JSONObject picture = graphResponse.jsonObject.optJSONObject("picture");
            JSONObject data = picture == null ? null : picture.optJSONObject("data");
            // Without a picture.data object, only "n" is stored and p and pc are left out.
            if (data != null) {
                user.putOpt("p", data.optString("url"));
                user.putOpt("pc", data.optString("cache_key"));
            }
            // The put comes last, so an exception in the steps above leaves the uid out instead of
            // half-filled.
            this.results.put(this.uid, user);
        } catch (Exception e) {
        }
    }
}
