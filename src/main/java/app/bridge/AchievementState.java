package app.bridge;

/**
 * What the last achievements load said of one achievement: its type, its percent done and whether
 * it is hidden (state 2).
 */
public class AchievementState {
    public final int type;
    public final int percent;
    public final boolean hidden;

    public AchievementState(int type, int percent, boolean hidden) {
        this.type = type;
        this.percent = percent;
        this.hidden = hidden;
    }
}
