/*
 * Checks through Robolectric's shadow AlarmManager that AlarmScheduler.setAlarm gives each new
 * work a system id taken from the counter stored under "next_alarm_manager_id", and schedules an
 * exact RTC_WAKEUP alarm whose service PendingIntent carries that id as its request code and the
 * work id as "workSpecId". JUnit builds a new instance for each test, so each test gets its own
 * WorkRuntime, and its database is closed afterwards. The tests cover the first ids, keeping an id
 * while the alarm is replaced and then cancelled, and the counter's wrap after Integer.MAX_VALUE.
 */
package work.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import core.WorkRuntime;
import model.KeyValueEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WorkRuntime runtime = new WorkRuntime(app);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @After
    public void closeDatabase() {
        // Each test opens the database through its own WorkRuntime, so it is closed here to
        // release that helper's connection.
        runtime.workDatabase.close();
    }

    private int systemId(String work) {
        return runtime.workDatabase.systemIdStore().getEntry(work).systemId;
    }

    /**
     * The stored counter holds the next id to hand out, not the last one used.
     */
    private long storedNextId() {
        return runtime.workDatabase.keyValueStore().getLongValue("next_alarm_manager_id");
    }

    private void assertAlarm(ScheduledAlarm alarm, String work, int id, long at) {
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(at, alarm.triggerAtTime);
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
        ShadowPendingIntent pending = shadowOf(alarm.operation);
        assertTrue(pending.isServiceIntent());
        assertEquals(id, pending.getRequestCode());
        assertEquals(work, pending.getSavedIntent().getStringExtra("workSpecId"));
    }

    @Test
    public void newWorksTakeIdsFromZeroWithExactAlarms() {
        AlarmScheduler.setAlarm(app, runtime, "work-a", 1_000L);
        AlarmScheduler.setAlarm(app, runtime, "work-b", 2_000L);

        assertEquals(0, systemId("work-a"));
        assertEquals(1, systemId("work-b"));
        // Two allocations from 0 give ids 0 and 1 and leave the counter at 2.
        assertEquals(2L, storedNextId());
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        assertAlarm(scheduled.get(0), "work-a", 0, 1_000L);
        assertAlarm(scheduled.get(1), "work-b", 1, 2_000L);
    }

    @Test
    public void sameWorkKeepsIdAndReplacesAlarmThenCancelRemovesIt() {
        AlarmScheduler.setAlarm(app, runtime, "work-a", 1_000L);
        // The second call keeps id 0, so the PendingIntent matches the first one and the 1000 ms
        // alarm is replaced rather than added.
        AlarmScheduler.setAlarm(app, runtime, "work-a", 5_000L);

        assertEquals(0, systemId("work-a"));
        assertEquals(1L, storedNextId());
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertAlarm(alarms.getScheduledAlarms().get(0), "work-a", 0, 5_000L);

        AlarmScheduler.cancelAlarm(app, "work-a", 0);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void idWrapsToZeroAfterMaxValue() {
        // With the counter seeded at Integer.MAX_VALUE, work-last takes that id, the next id wraps
        // to 0 instead of overflowing, and the counter is left at 1.
        runtime.workDatabase.keyValueStore().put(new KeyValueEntry("next_alarm_manager_id", Integer.MAX_VALUE));

        AlarmScheduler.setAlarm(app, runtime, "work-last", 1_000L);
        AlarmScheduler.setAlarm(app, runtime, "work-next", 2_000L);

        assertEquals(Integer.MAX_VALUE, systemId("work-last"));
        assertEquals(0, systemId("work-next"));
        assertEquals(1L, storedNextId());
    }
}
