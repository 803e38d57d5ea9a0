/*
 * Turns the result of an achievement load task into a JSON reply and a per-id state map on the
 * owning handler. On success each achievement becomes an entry {"i": id, "p": percent} in the "l"
 * array, which is sent as message 20 with status 1. On failure only status 2 is sent.
 */
package app.bridge;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AchievementsLoadListener implements OnCompleteListener<AnnotatedData<AchievementBuffer>> {
    public final int requestId;
    public final GamesMessageHandler owner;

    public void onComplete(Task<AnnotatedData<AchievementBuffer>> task) {
        // The map is emptied even when the task fails, so a failed load leaves no stale entries.
        owner.achievements.clear();
        if (task.isSuccessful()) {
            JSONObject achInfoContainer = new JSONObject();
            JSONArray achInfoList = new JSONArray();
            try {
                achInfoContainer.putOpt("l", achInfoList);
            } catch (JSONException e) {
            }
            AchievementBuffer achievementBuffer = task.getResult().get();
            int achCount = achievementBuffer.getCount();
            for (int i = 0; i < achCount; i++) {
                Achievement achievement = achievementBuffer.get(i);
                JSONObject achInfo = new JSONObject();
                try {
                    // Type 0 maps state 0 to 100 and any other state to 0. Other types floor the
                    // step ratio, e.g. 3 of 7 steps gives 42.857 and so 42.
                    int achiPercent = achievement.getType() == 0 ? achievement.getState() == 0 ? 100 : 0 : (int) Math.floor(achievement.getCurrentSteps() / (float) achievement.getTotalSteps() * 100.0f);
                    achInfo.putOpt("i", achievement.getAchievementId());
                    achInfo.putOpt("p", achiPercent);
                    // The third field is true only when the state equals 2.
                    owner.achievements.put(achievement.getAchievementId(), new AchievementState(achievement.getType(), achiPercent, achievement.getState() == 2));
                } catch (JSONException e2) {
                }
                achInfoList.put(achInfo);
            }
            // The buffer is released only after every entry has been copied out.
            achievementBuffer.release();
            owner.sendNativeMessage(20, requestId, 1, 0, achInfoContainer);
            return;
        }
        owner.sendStatus(20, requestId, 2);
    }

    public AchievementsLoadListener(GamesMessageHandler owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }
}
