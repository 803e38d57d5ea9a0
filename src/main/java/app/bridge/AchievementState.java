package app.bridge;

/**
 * What the last achievements load said of one achievement: its type, its percent done and the
 * flag AchievementsLoadListener sets.
 */
public class AchievementState {
    public final int type;
    public final int percent;
    public final boolean unlocked;

    public AchievementState(int type, int percent, boolean unlocked) {
        this.type = type;
        this.percent = percent;
        this.unlocked = unlocked;
    }
}
