/*
 * Exercises DatabaseManager's storage of alarms and their child rows, and its list and count
 * queries, against the application context under Robolectric. Each test stores alarms through a
 * shared helper, then checks lookups, cascading deletes and which alarms each query returns.
 */
package br.com.dalvibex.alarmandpillreminder.dbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    private DatabaseManager db;

    @Before
    public void setUp() {
        DatabaseManager.init(RuntimeEnvironment.getApplication());
        db = DatabaseManager.getInstance();
    }

    /**
     * Stores a daily alarm starting now with the given name and flags, and fails the test if the
     * insert is refused; the insert gives the alarm its positive id.
     */
    static Alarm stored(DatabaseManager db, String name, boolean active, boolean archived) {
        Alarm alarm = AlarmScheduleTest.alarm(Calendar.getInstance(), 1, 1);
        alarm.setName(name);
        alarm.setActive(active);
        alarm.setArchived(archived);
        assertTrue(db.insertAlarm(alarm));
        return alarm;
    }

    @Test
    public void alarmWithChildrenIsStoredUpdatedAndDeleted() {
        Alarm alarm = stored(db, "pill", true, false);
        assertTrue(alarm.getId() > 0);

        Execution execution = new Execution();
        execution.setId(1); // a view id, as the editing screen gives it
        execution.setAlarm(alarm);
        execution.setTimeInMillis(123456789L);
        Audio audio = new Audio(1, "/tmp/a.mp3", null, null, null, false);
        audio.setAlarm(alarm);
        audio.setSelected(true);
        Action action = new Action();
        action.setAlarm(alarm);
        action.setAction("RING_VOLUME");
        action.setContent("70.0");
        db.insertAllExecution(Collections.singletonList(execution));
        // Inserting the same execution twice yields two rows, so the id given beforehand does not
        // act as the row key.
        db.insertAllExecution(Collections.singletonList(execution));
        db.insertAllAudio(Collections.singletonList(audio));
        db.insertAllAction(Collections.singletonList(action));
        Dispensed dispensed = new Dispensed();
        dispensed.setAlarm(alarm);
        dispensed.setTimeInMillis(5L);
        db.insertDispensed(dispensed);

        assertEquals(2, db.findAllExecution(alarm.getId()).size());
        assertEquals(123456789L, db.findAllExecution(alarm.getId()).get(0).getTimeInMillis());
        assertEquals("/tmp/a.mp3", db.findAllAudio(alarm.getId()).get(0).getAudioName());
        assertTrue(db.findAllAudio(alarm.getId()).get(0).isSelected());
        assertEquals("70.0", db.findAllAction(alarm.getId()).get(0).getContent());
        assertEquals(5L, db.findAllDispensed(alarm.getId()).get(0).getTimeInMillis());
        assertTrue(db.audioIsUsed("/tmp/a.mp3"));
        // This alarm is the file's only user, and asking with its id answers false.
        assertFalse(db.audioIsUsed(alarm.getId(), "/tmp/a.mp3"));

        alarm.setName("pill at night");
        assertTrue(db.updateAlarm(alarm));
        assertEquals("pill at night", db.findAlarm(alarm.getId()).getName());

        // Deleting the alarm also removes its executions, audio, actions and dispensed entries,
        // after which the file counts as unused.
        assertTrue(db.deleteAlarm(alarm));
        assertNull(db.findAlarm(alarm.getId()));
        assertTrue(db.findAllExecution(alarm.getId()).isEmpty());
        assertTrue(db.findAllAudio(alarm.getId()).isEmpty());
        assertTrue(db.findAllAction(alarm.getId()).isEmpty());
        assertTrue(db.findAllDispensed(alarm.getId()).isEmpty());
        assertFalse(db.audioIsUsed("/tmp/a.mp3"));
    }

    @Test
    public void listsKeepTheTemplateOutAndSplitActiveAndArchived() {
        // The alarm stored under DEFAULT_ALARM_NAME is found by findDefaultAlarm but left out of
        // the lists, so four stored alarms list as three.
        Alarm template = stored(db, DatabaseManager.DEFAULT_ALARM_NAME, false, false);
        stored(db, "on", true, false);
        stored(db, "off", false, false);
        stored(db, "archived", false, true);

        assertEquals(template.getId(), db.findDefaultAlarm().getId());
        assertEquals(3, db.findAllAlarm(RuntimeEnvironment.getApplication()).size());
        // Active-only gives 1, the main list holds "on" and "off", and the archived list holds
        // only "archived". The counts, 1 active and 3 in all, also leave the template out.
        assertEquals(1, db.findAllAlarm(true, null).size());
        List<Alarm> main = db.findAllAlarm(false, RuntimeEnvironment.getApplication(), false);
        assertEquals(2, main.size());
        main.add(new Alarm()); // callers add to the lists
        assertEquals("archived", db.findAllAlarm(false, RuntimeEnvironment.getApplication(), true).get(0).getName());
        assertEquals(1, db.countAlarms(true));
        assertEquals(3, db.countAlarms(false));
        assertTrue(db.doesNotHasNotificationBefore());
    }

    @Test
    public void initWithNullKeepsTheDatabase() {
        Alarm alarm = stored(db, "x", true, false);
        // init with null leaves the existing instance and its data in place.
        DatabaseManager.init(null);
        assertEquals("x", DatabaseManager.getInstance().findAlarm(alarm.getId()).getName());
        // An unknown alarm id gives an empty list rather than null.
        assertTrue(new ArrayList<>(db.findAllExecution(999)).isEmpty());
    }
}
