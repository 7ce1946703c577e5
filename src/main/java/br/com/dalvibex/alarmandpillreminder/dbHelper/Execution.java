/*
 * Row type for an alarm's extra start times. Each row points to its Alarm through alarm_id and
 * stores one instant in milliseconds, from which the alarm's repetition is applied again. While
 * editing, the screen keeps the row's layout and buttons beside it, and searchId finds an entry in
 * that in-memory list by id. DatabaseManager saves such lists by always inserting new rows.
 */
package br.com.dalvibex.alarmandpillreminder.dbHelper;

import android.widget.Button;
import android.widget.LinearLayout;

import com.j256.ormlite.field.DatabaseField;

import java.util.List;

/**
 * An extra start time of an alarm. Each one repeats like the alarm itself, from its own date,
 * hour and minute.
 */
public class Execution {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(canBeNull = false, columnName = "alarm_id", foreign = true)
    private Alarm alarm;
    @DatabaseField
    private long timeInMillis = 0;
    /**
     * Not annotated, so not stored: the row of views that edits this execution.
     */
    private LinearLayout llExecution;
    /**
     * On the editing screen, index 1 of this array is the button that opens the time picker for
     * this execution, as the tests use it.
     */
    private Button[] btnExecution;

    public Execution() {}

    /**
     * Returns the index of the last entry whose id equals searchIndex, or -1 when none does.
     */
    public static int searchId(int searchIndex, List<Execution> list) {
        // The loop has no break, so with duplicate ids the later index wins; an empty list returns
        // -1.
        int indTotal = -1;

        for (int i = 0; i < list.size(); i++) {
            if (searchIndex == list.get(i).getId()) {
                indTotal = i;
            }
        }
        return indTotal;
    }

    public int getId() {
        return id;
    }

    public Alarm getAlarm() {
        return alarm;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public LinearLayout getLlExecution() {
        return llExecution;
    }

    public Button[] getBtnExecution() {
        return btnExecution;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public void setLlExecution(LinearLayout llExecution) {
        this.llExecution = llExecution;
    }

    public void setBtnExecution(Button[] btnExecution) {
        this.btnExecution = btnExecution;
    }
}
