/*
 * Handles the Graph response that lists the user's granted achievements. On success it rebuilds
 * the controller's achievements map from the response ids, then posts each pending achievement
 * that the map lacks. The pending list is dropped afterwards, whether or not the request
 * succeeded.
 */
package game.social;

import com.facebook.GraphResponse;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.GraphRequest;

public class AchievementsCallback implements GraphRequest.Callback {
    public final GamingController controller;

    public AchievementsCallback(GamingController gamingController) {
        this.controller = gamingController;
    }

    @Override
    public void onCompleted(GraphResponse graphResponse) {
        if (graphResponse.error == null) {
            // The map is replaced rather than merged, so entries from earlier calls are lost; the
            // callbacks of postAchievement later write into this new map.
            this.controller.achievements = new HashMap<>();
            JSONArray data = graphResponse.jsonObject.optJSONArray("data");
            if (data != null) {
                int size = data.length();
                for (int i = 0; i < size; i++) {
                    // Each element is read as data.achievement.id, and the id is stored with the
                    // value TRUE.
                    JSONObject data2 = data.optJSONObject(i).optJSONObject("data");
                    JSONObject achievement = data2.optJSONObject("achievement");
                    this.controller.achievements.put(achievement.optString("id"), Boolean.TRUE);
                }
            }
            // post every pending achievement that is not granted yet
            Iterator<String> it = this.controller.pendingAchievements.iterator();
            while (it.hasNext()) {
                String par = it.next();
                if (this.controller.achievements.get(par) == null) {
                    this.controller.postAchievement(par);
                }
            }
        }
        // Runs on the error path too, so pending ids are never posted after a failed fetch; on
        // success, pendingAchievements must be non-null before the iterator above uses it.
        this.controller.pendingAchievements = null;
    }
}
