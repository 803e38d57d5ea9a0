// Stand-in for WorkManager's runtime object: holds the work database the alarm scheduler reads.
package core;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

public class WorkRuntime {
    public final WorkDatabase workDatabase;

    public WorkRuntime(Context context) {
        this.workDatabase = new WorkDatabase(context);
    }
}
