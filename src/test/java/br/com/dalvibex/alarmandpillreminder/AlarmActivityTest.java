package br.com.dalvibex.alarmandpillreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import br.com.dalvibex.alarmandpillreminder.dbHelper.Alarm;
import br.com.dalvibex.alarmandpillreminder.dbHelper.AlarmScheduleTest;
import br.com.dalvibex.alarmandpillreminder.dbHelper.DatabaseManager;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Execution;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The alarm editor, as a user drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {
    private Context context;
    private DatabaseManager db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("hour_format", "1").commit();
        DatabaseManager.init(context);
        db = DatabaseManager.getInstance();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void save(AlarmActivity activity) {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        idle();
    }

    static void clickPositive(android.app.Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The time of the AlarmManager alarm that starts AlertService, or -1 when there is none. */
    static long scheduledAlertTime(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(alarmManager).getScheduledAlarms()) {
            Intent intent = shadowOf(scheduled.operation).getSavedIntent();
            if (AlertService.class.getName().equals(intent.getComponent().getClassName()))
                return scheduled.triggerAtTime;
        }
        return -1;
    }

    private Alarm storedAlarm(String name) {
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.HOUR_OF_DAY, 1);
        Alarm alarm = AlarmScheduleTest.alarm(begin, 1, 1);
        alarm.setName(name);
        alarm.setNotes("");
        alarm.setRingTone("");
        alarm.setNotificationURI("");
        alarm.setnRepFinalize(1);
        assertTrue(db.insertAlarm(alarm));
        Execution execution = new Execution();
        execution.setAlarm(alarm);
        execution.setTimeInMillis(begin.getTimeInMillis() + 3600000L);
        db.insertAllExecution(Collections.singletonList(execution));
        return alarm;
    }

    private AlarmActivity open(Intent intent) {
        ActivityController<AlarmActivity> controller = Robolectric.buildActivity(AlarmActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    @Test
    public void newAlarmSetThroughTheScreenIsSavedWithItsExecutionsAndScheduled() {
        AlarmActivity activity = open(null);
        ((EditText) activity.findViewById(R.id.et_title)).setText("Pill");
        activity.timePicker();
        idle();
        ((TimePickerFragment) activity.getSupportFragmentManager().findFragmentByTag("timePicker")).onTimeSet(null, 9, 30);
        assertEquals("09:30", ((Button) activity.findViewById(R.id.btn_hora)).getText().toString());

        activity.findViewById(R.id.swt_repetir).performClick();
        ViewGroup week = activity.findViewById(R.id.ll_rep_semana);
        for (int i = 0; i < week.getChildCount(); i++) {
            View day = week.getChildAt(i);
            if (day.getId() == Calendar.MONDAY || day.getId() == Calendar.WEDNESDAY)
                day.performClick();
        }
        activity.findViewById(R.id.btn_add_time).performClick();
        Button extraTime = activity.listExecutions.get(0).getBtnExecution()[1];
        extraTime.performClick();
        idle();
        ((TimePickerFragment) activity.getSupportFragmentManager().findFragmentByTag("timePicker")).onTimeSet(null, 21, 0);
        assertEquals("21:00", extraTime.getText().toString());
        save(activity);

        List<Alarm> alarms = db.findAllAlarm(context);
        assertEquals(1, alarms.size());
        Alarm alarm = alarms.get(0);
        assertEquals("Pill", alarm.getName());
        assertEquals(9, alarm.getHour());
        assertEquals(30, alarm.getMinute());
        assertTrue(alarm.isRepeate());
        assertEquals(AlarmActivity.REP_SEMANA, alarm.getTypeRepetition());
        assertEquals("24", alarm.getIntervalRepWeek());
        List<Execution> executions = db.findAllExecution(alarm.getId());
        assertEquals(1, executions.size());
        Calendar extra = Calendar.getInstance();
        extra.setTimeInMillis(executions.get(0).getTimeInMillis());
        assertEquals(21, extra.get(Calendar.HOUR_OF_DAY));

        alarm.setNextOrLastExec(true, null, context, null);
        assertEquals(alarm.getNextExecution().getTimeInMillis(), scheduledAlertTime(context));
        int day = alarm.getNextExecution().get(Calendar.DAY_OF_WEEK);
        assertTrue(day == Calendar.MONDAY || day == Calendar.WEDNESDAY);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksOnlyWhenTheAlarmChanged() {
        Alarm alarm = storedAlarm("Walk");
        Intent edit = new Intent().putExtra("newAlarm", false).putExtra("id_alarm", alarm.getId());

        AlarmActivity unchanged = open(edit);
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());

        AlarmActivity changed = open(edit);
        ((EditText) changed.findViewById(R.id.et_title)).setText("Run");
        changed.onBackPressed();
        idle();
        assertFalse(changed.isFinishing());
        assertEquals(changed.getString(R.string.leave_without_save),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(changed.isFinishing());
        assertEquals("Walk", db.findAlarm(alarm.getId()).getName());
    }

    @Test
    public void deleteRemovesTheAlarmWithItsChildrenAndSchedule() {
        Alarm alarm = storedAlarm("Old");
        AlarmDefinitions.defineAlarm(alarm, context, null);
        AlarmActivity activity = open(new Intent().putExtra("newAlarm", false).putExtra("id_alarm", alarm.getId()));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        idle();
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());

        assertNull(db.findAlarm(alarm.getId()));
        assertTrue(db.findAllExecution(alarm.getId()).isEmpty());
        assertEquals(-1, scheduledAlertTime(context));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDefaultTemplateFillsNewAlarms() {
        AlarmActivity template = open(new Intent().putExtra("defaultAlarm", true).putExtra("newAlarm", true));
        assertEquals(DatabaseManager.DEFAULT_ALARM_NAME, ((EditText) template.findViewById(R.id.et_title)).getText().toString());
        ((CheckBox) template.findViewById(R.id.cb_vibrate)).setChecked(true);
        template.findViewById(R.id.swt_repetir).performClick();
        ((Spinner) template.findViewById(R.id.spn_tipo_rep)).setSelection(AlarmActivity.REP_DIA);
        save(template);
        assertNotNull(db.findDefaultAlarm());
        assertTrue(db.findAllAlarm(context).isEmpty());

        AlarmActivity fresh = open(null);
        assertTrue(((CheckBox) fresh.findViewById(R.id.cb_vibrate)).isChecked());
        assertTrue(((Switch) fresh.findViewById(R.id.swt_repetir)).isChecked());
        assertEquals("", ((EditText) fresh.findViewById(R.id.et_title)).getText().toString());
        ((EditText) fresh.findViewById(R.id.et_title)).setText("From template");
        save(fresh);
        Alarm saved = db.findAllAlarm(context).get(0);
        assertTrue(saved.isVibrate());
        assertTrue(saved.isActive());
        assertNotNull(db.findDefaultAlarm());
    }

    @Test
    public void endRulesAreStoredAsChosen() {
        AlarmActivity monthly = open(null);
        ((EditText) monthly.findViewById(R.id.et_title)).setText("Monthly");
        monthly.findViewById(R.id.swt_repetir).performClick();
        ((Spinner) monthly.findViewById(R.id.spn_tipo_rep)).setSelection(AlarmActivity.REP_MES);
        monthly.findViewById(R.id.swt_finalizar).performClick();
        ((Spinner) monthly.findViewById(R.id.spn_finalizar_tipo)).setSelection(AlarmActivity.endOnDay);
        idle();
        monthly.findViewById(R.id.btn_dt_end).performClick();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 2);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        clickPositive(picker);
        save(monthly);

        Alarm stored = db.findAllAlarm(context).get(0);
        assertEquals(AlarmActivity.REP_MES, stored.getTypeRepetition());
        assertTrue(stored.isFinalize());
        assertEquals(AlarmActivity.endOnDay, stored.getTypeFinalization());
        Calendar storedEnd = Calendar.getInstance();
        storedEnd.setTime(stored.getDtFinalize());
        assertEquals(end.get(Calendar.DAY_OF_YEAR), storedEnd.get(Calendar.DAY_OF_YEAR));
        stored.setExecutions(context, null);
        assertEquals(3, stored.getExecutionTotal());

        AlarmActivity counted = open(null);
        ((EditText) counted.findViewById(R.id.et_title)).setText("Counted");
        counted.findViewById(R.id.swt_repetir).performClick();
        ((Spinner) counted.findViewById(R.id.spn_tipo_rep)).setSelection(AlarmActivity.REP_DIA);
        counted.findViewById(R.id.swt_finalizar).performClick();
        ((Spinner) counted.findViewById(R.id.spn_finalizar_tipo)).setSelection(AlarmActivity.endExec);
        ((EditText) counted.findViewById(R.id.et_finalizar_n_repeticoes)).setText("2");
        save(counted);
        Alarm limited = null;
        for (Alarm a : db.findAllAlarm(context))
            if (a.getName().equals("Counted"))
                limited = a;
        assertEquals(2, limited.getnRepFinalize());
        Calendar afterBoth = Calendar.getInstance();
        afterBoth.add(Calendar.DAY_OF_MONTH, 2);
        limited.setNextOrLastExec(true, afterBoth, context, null);
        assertNull(limited.getNextExecution());
    }
}
