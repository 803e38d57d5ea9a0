/*
 * Schedules exact wake-up alarms that fire WorkManager's delay-met service intent for a work spec.
 * setAlarm either reuses the system id stored for the work spec, cancelling and replacing its
 * alarm, or allocates a new id from a counter in the key-value store and records it. cancelAlarm
 * and setExactAlarm build the same PendingIntent from that id and work spec, so each finds the
 * other's alarm.
 */
package work.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.work.impl.WorkDatabase;

import model.KeyValueEntry;
import model.SystemIdEntry;
import model.SystemIdStore;

import utils.IdAllocator;

import logging.WorkLogger;

import core.WorkRuntime;

public class AlarmScheduler {
    public static final String TAG = WorkLogger.tagFor("Alarms");

    public static void setAlarm(Context context, WorkRuntime runtime, String workSpecId, long triggerAt) {
        int alarmId;
        WorkDatabase workDatabase = runtime.workDatabase;
        SystemIdStore systemIdStore = workDatabase.systemIdStore();
        SystemIdEntry systemIdEntry = systemIdStore.getEntry(workSpecId);
        // Reusing the id keeps the same PendingIntent request code, so the old alarm is cancelled
        // before the new time is set.
        if (systemIdEntry != null) {
            cancelAlarm(context, workSpecId, systemIdEntry.systemId);
            setExactAlarm(context, workSpecId, systemIdEntry.systemId, triggerAt);
            return;
        }
        // Take the stored id for this work and store the following one for the next alarm
        synchronized (IdAllocator.class) {
            // The class lock serializes callers in this process, and the transaction makes the
            // counter's read and write one step.
            workDatabase.beginTransaction();
            try {
                Long currentId = workDatabase.keyValueStore().getLongValue("next_alarm_manager_id");
                int nextId = 0;
                // A missing counter starts at 0; e.g. stored 5 gives alarm id 5 and stores 6,
                // while Integer.MAX_VALUE is handed out once and the counter wraps to 0.
                alarmId = currentId != null ? currentId.intValue() : 0;
                if (alarmId != Integer.MAX_VALUE) {
                    nextId = alarmId + 1;
                }
                workDatabase.keyValueStore().put(new KeyValueEntry("next_alarm_manager_id", nextId));
                workDatabase.setTransactionSuccessful();
            } finally {
                workDatabase.endTransaction();
            }
        }
        // Recording the id lets a later setAlarm for the same work spec take the reuse branch
        // above.
        systemIdStore.insert(new SystemIdEntry(workSpecId, alarmId));
        setExactAlarm(context, workSpecId, alarmId, triggerAt);
    }

    public static void cancelAlarm(Context context, String workSpecId, int alarmId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // FLAG_NO_CREATE, plus FLAG_IMMUTABLE where available
        int pendingFlag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingFlag = PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE;
        } else {
            pendingFlag = PendingIntent.FLAG_NO_CREATE;
        }

        // With FLAG_NO_CREATE, getService returns null when no matching PendingIntent exists, and
        // then nothing is cancelled.
        PendingIntent pendingIntent = PendingIntent.getService(context, alarmId,
                androidx.work.impl.background.systemalarm.CommandHandler.createDelayMetIntent(context, workSpecId), pendingFlag);
        if (pendingIntent != null && alarmManager != null) {
            WorkLogger.get().debug(TAG, String.format("Cancelling existing alarm with (workSpecId, systemId) (%s, %s)", workSpecId, alarmId));
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void setExactAlarm(Context context, String workSpecId, int alarmId, long triggerAt) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // FLAG_UPDATE_CURRENT, plus FLAG_IMMUTABLE where available
        int pendingFlag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            pendingFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and refreshes its extras from the
        // new intent.
        PendingIntent pendingIntent = PendingIntent.getService(context, alarmId,
                androidx.work.impl.background.systemalarm.CommandHandler.createDelayMetIntent(context, workSpecId), pendingFlag);
        if (alarmManager != null) {
            // triggerAt is wall-clock milliseconds. Without an AlarmManager nothing is scheduled
            // and no error is raised.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        }
    }
}
