package game.social;

import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.AccessToken;
import sdk.GraphRequest;

/**
 * Sets the controller's score from the response and posts pendingScore when it is higher.
 */
public class ScoresCallback implements GraphRequest.Callback {
    public final GamingController controller;

    public ScoresCallback(GamingController gamingController) {
        this.controller = gamingController;
    }

    @Override
    public void onCompleted(GraphResponse graphResponse) {
        if (graphResponse.c == null) {
            JSONArray data = graphResponse.b.optJSONArray("data");
            if (data != null) {
                int size = data.length();
                for (int i = 0; i < size; i++) {
                    JSONObject score = data.optJSONObject(i);
                    JSONObject app = score.optJSONObject("application");
                    // Only the score for the current token's app counts, and the first match ends
                    // the loop.
                    if (app != null && app.optString("id").equals(AccessToken.getCurrentAccessToken().appId)) {
                        // A non-numeric score throws NumberFormatException.
                        this.controller.score = Integer.valueOf(score.optString("score"));
                        GamingController gamingController = this.controller;
                        int score2 = gamingController.pendingScore;
                        if (score2 > gamingController.score) {
                            gamingController.postScore(score2);
                            return;
                        }
                        return;
                    }
                }
            }
            GamingController gamingController2 = this.controller;
            // No matching entry counts as a score of 0, so any positive pending score is posted.
            gamingController2.score = 0;
            int score3 = gamingController2.pendingScore;
            if (score3 > 0) {
                gamingController2.postScore(score3);
            }
        } else {
            // On error, score goes back to -2, its initial value.
            this.controller.score = -2;
        }
    }
}
