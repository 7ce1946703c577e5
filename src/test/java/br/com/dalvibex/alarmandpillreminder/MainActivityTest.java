/*
 * Exercises MainActivity against the same database helper. stored inserts and schedules alarms
 * some hours ahead; the activity is then built with Robolectric, and its RecyclerView rows are
 * read by position. Row actions go through a long-press dialog whose items are picked by index: 2
 * posts the notification, 3 starts selection, 5 archives or unarchives and 6 dismisses the next
 * occurrence. Reordering that menu breaks these tests. Results are checked in the database, the
 * AlarmManager schedule via AlarmActivityTest.scheduledAlertTime, notifications, preferences and
 * the activity fields lAlarms, countMark and actionMode.
 */
package br.com.dalvibex.alarmandpillreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dalvibex.alarmandpillreminder.Util.BillOperations;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Alarm;
import br.com.dalvibex.alarmandpillreminder.dbHelper.AlarmScheduleTest;
import br.com.dalvibex.alarmandpillreminder.dbHelper.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/**
 * The start screen: the alarm list, its rows, the selection and the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application context;
    private DatabaseManager db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        db = AlarmActivityTest.database(context);
    }

    /**
     * The begin time is hoursAhead hours from now, seconds kept. Notes are set to an empty string,
     * then the alarm is inserted and scheduled, so the schedule exists before any activity is
     * built.
     */
    private Alarm stored(String name, int hoursAhead) {
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.HOUR_OF_DAY, hoursAhead);
        Alarm alarm = AlarmScheduleTest.alarm(begin, 1, 1);
        alarm.setName(name);
        alarm.setNotes("");
        assertTrue(db.insertAlarm(alarm));
        AlarmDefinitions.defineAlarm(alarm, context, null);
        return alarm;
    }

    private static View row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_alarms);
        // findViewByPosition only finds rows that are laid out; these tests use at most three
        // rows, all on screen.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String rowName(MainActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.tv_hour)).getText().toString();
    }

    /** Long-presses the row and picks the menu item at this index. */
    private static void rowMenu(MainActivity activity, int position, int item) {
        // A long press on the row opens an AlertDialog list. The item is clicked through its
        // ListView, with the index passed as both position and id, and idling lets the chosen
        // action and any dialog it opens appear.
        row(activity, position).findViewById(R.id.ll_row_alarm).performLongClick();
        AlarmActivityTest.idle();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(item), item, item);
        AlarmActivityTest.idle();
    }

    private static void confirm() {
        // Confirms the latest AlertDialog with its positive button, which archive and unarchive
        // both require.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlarmActivityTest.idle();
    }

    @Test
    public void startsOnTheListInTheChosenOrderWithTheNextExecution() {
        // Resolves the package's launcher intent and expects MainActivity as the first match.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The hint is shown while the list is empty.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hint_text).getVisibility());

        stored("Zeta", 1);
        stored("Alpha", 2);
        // Pausing and resuming makes the activity reload the alarms stored after it was built. The
        // default order lists Zeta (1 h ahead) before Alpha (2 h ahead).
        controller.pause().resume();
        AlarmActivityTest.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.hint_text).getVisibility());
        assertEquals("Zeta", rowName(activity, 0));
        assertEquals("Alpha", rowName(activity, 1));
        String next = ((TextView) row(activity, 0).findViewById(R.id.tv_next)).getText().toString();
        assertTrue(next, next.startsWith(context.getString(R.string.str_next)));

        // Ordering by name puts Alpha first and saves Alarm.order_name under pref_order.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.order_name));
        AlarmActivityTest.idle();
        assertEquals("Alpha", rowName(activity, 0));
        assertEquals(Alarm.order_name, PreferenceManager.getDefaultSharedPreferences(context).getString("pref_order", ""));
    }

    @Test
    public void theRowSwitchTurnsTheAlarmOffAndCancelsItsSchedule() {
        Alarm alarm = stored("Walk", 1);
        assertTrue(AlarmActivityTest.scheduledAlertTime(context) > 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlarmActivityTest.idle();
        // Turning the row switch off must deactivate the alarm and leave nothing scheduled (-1).
        row(activity, 0).findViewById(R.id.swt_ativo).performClick();
        AlarmActivityTest.idle();
        assertFalse(db.findAlarm(alarm.getId()).isActive());
        assertEquals(-1, AlarmActivityTest.scheduledAlertTime(context));
    }

    @Test
    public void archiveMovesTheAlarmToTheArchivedListAndUnarchiveBringsItBack() {
        Alarm alarm = stored("Vitamin", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlarmActivityTest.idle();
        rowMenu(activity, 0, 5);
        confirm();
        assertTrue(db.findAlarm(alarm.getId()).isArchived());
        // The main list holds no archived alarms, so it is empty after archiving.
        assertTrue(activity.lAlarms.isEmpty());

        ((com.google.android.material.navigation.NavigationView) activity.findViewById(R.id.navView))
                .getMenu().performIdentifierAction(R.id.nav_archived, 0);
        AlarmActivityTest.idle();
        assertEquals("Vitamin", rowName(activity, 0));
        rowMenu(activity, 0, 5);
        confirm();
        assertFalse(db.findAlarm(alarm.getId()).isArchived());

        // Back from the archived list returns to the main list, where the alarm is shown again.
        activity.onBackPressed();
        AlarmActivityTest.idle();
        assertEquals("Vitamin", rowName(activity, 0));
    }

    @Test
    public void selectingTwoRowsAndDeletingRemovesThem() {
        Alarm first = stored("One", 1);
        Alarm second = stored("Two", 2);
        Alarm kept = stored("Three", 3);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlarmActivityTest.idle();
        // Item 3 starts selection with row 0 marked; a plain click on row 1 then marks it too, so
        // countMark is 2.
        rowMenu(activity, 0, 3);
        row(activity, 1).findViewById(R.id.ll_row_alarm).performClick();
        AlarmActivityTest.idle();
        assertEquals(2, activity.countMark);

        // Deleting through the action mode asks for confirmation; once confirmed, both alarms are
        // gone, the third stays and the action mode is cleared to null.
        activity.onActionItemClicked(activity.actionMode, new RoboMenuItem(R.id.action_delete_selected));
        AlarmActivityTest.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlarmActivityTest.idle();
        assertNull(db.findAlarm(first.getId()));
        assertNull(db.findAlarm(second.getId()));
        assertEquals("Three", db.findAlarm(kept.getId()).getName());
        assertEquals(1, activity.lAlarms.size());
        assertNull(activity.actionMode);
    }

    @Test
    public void premiumStaysUnpaidAndAdsStayOut() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((com.google.android.material.navigation.NavigationView) activity.findViewById(R.id.navView))
                .getMenu().performIdentifierAction(R.id.nav_premium, 0);
        AlarmActivityTest.idle();
        // Accepting the premium dialog only shows the not-available toast; ads are not marked
        // removed, and the bottom banner stays hidden.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlarmActivityTest.idle();
        assertEquals(context.getString(R.string.premium_not_available), ShadowToast.getTextOfLatestToast());
        assertFalse(BillOperations.wasAdRemoved(context, PreferenceManager.getDefaultSharedPreferences(context)));
        assertEquals(View.GONE, activity.findViewById(R.id.banner_bottom_main).getVisibility());
    }

    @Test
    public void backLeavesAsTheExitMethodSays() {
        // With the default exit method, back opens a dialog, and only its custom btn_positive
        // finishes the activity.
        MainActivity asking = Robolectric.buildActivity(MainActivity.class).setup().get();
        asking.onBackPressed();
        AlarmActivityTest.idle();
        assertFalse(asking.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_positive).performClick();
        assertTrue(asking.isFinishing());

        // Exit method "1" needs two back presses: the first leaves the activity open, the second
        // finishes it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("exit_method", "1").commit();
        MainActivity twice = Robolectric.buildActivity(MainActivity.class).setup().get();
        twice.onBackPressed();
        assertFalse(twice.isFinishing());
        twice.onBackPressed();
        assertTrue(twice.isFinishing());
    }

    @Test
    public void theRowOpensTheEditorNotifiesNowAndDismissesTheNext() {
        Alarm alarm = stored("Row", 1);
        long next = AlarmActivityTest.scheduledAlertTime(context);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlarmActivityTest.idle();
        // A plain click while nothing is selected opens AlarmActivity with the alarm id in the
        // id_alarm extra.
        row(activity, 0).findViewById(R.id.ll_row_alarm).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(alarm.getId(), edit.getIntExtra("id_alarm", -1));

        rowMenu(activity, 0, 2);
        android.app.NotificationManager notifications =
                (android.app.NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getNotification(AlarmDefinitions.TAG_NOTIFY, alarm.getId()) != null);

        // Item 6 moves the schedule one day on (24 * 3600000 = 86400000 ms), and the skipped time
        // is recorded as the first dispensed entry for the alarm.
        rowMenu(activity, 0, 6);
        assertEquals(next + 24 * 3600000L, AlarmActivityTest.scheduledAlertTime(context));
        assertEquals(next, db.findAllDispensed(alarm.getId()).get(0).getTimeInMillis());
    }
}
