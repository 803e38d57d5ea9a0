// Stand-in for Play Games Services: the loaded achievements, readable until released.
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.List;

public class AchievementBuffer {
    private final List<Achievement> items;

    public AchievementBuffer(List<Achievement> items) {
        this.items = new ArrayList<>(items);
    }

    public int getCount() {
        return items.size();
    }

    public Achievement get(int i) {
        return items.get(i);
    }

    public void release() {
        items.clear();
    }
}
