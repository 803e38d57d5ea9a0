// Stand-in for WorkManager's alarm-service intents: builds the delay-met intent for one work.
package androidx.work.impl.background.systemalarm;

import android.content.Context;
import android.content.Intent;

public class CommandHandler {
    public static Intent createDelayMetIntent(Context context, String workSpecId) {
        return new Intent("work.alarm.DELAY_MET")
                .setPackage(context.getPackageName())
                .putExtra("workSpecId", workSpecId);
    }
}
