/*
 * Reconciles the controller's score with the scores returned by Graph. It uses the first entry
 * whose application id matches the current token's app id, and posts pendingScore when it is
 * higher than that stored score. With no matching entry the score becomes 0 and any positive
 * pending score is posted; on an error the score resets to -2.
 */
package game.social;

import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.AccessToken;
import sdk.GraphRequest;

public class ScoresCallback implements GraphRequest.Callback {
    public final GamingController controller;

    public ScoresCallback(GamingController gamingController) {
        this.controller = gamingController;
    }

    @Override
    public void onCompleted(GraphResponse graphResponse) {
        if (graphResponse.error == null) {
            JSONArray data = graphResponse.jsonObject.optJSONArray("data");
            if (data != null) {
                int size = data.length();
                for (int i = 0; i < size; i++) {
                    JSONObject score = data.optJSONObject(i);
                    JSONObject app = score.optJSONObject("application");
                    if (app != null && app.optString("id").equals(AccessToken.getCurrentAccessToken().appId)) {
                        // For example, a stored "120" with pendingScore 150 posts 150, while a
                        // pendingScore of 100 leaves things as they are.
                        this.controller.score = Integer.valueOf(score.optString("score"));
                        if (this.controller.pendingScore > this.controller.score) {
                            this.controller.postScore(this.controller.pendingScore);
                            return;
                        }
                        return;
                    }
                }
            }
            // Reached only when no entry matches this app, so the user is treated as having no
            // score yet.
            this.controller.score = 0;
            if (this.controller.pendingScore > 0) {
                this.controller.postScore(this.controller.pendingScore);
            }
        } else {
            this.controller.score = -2;
        }
    }
}
