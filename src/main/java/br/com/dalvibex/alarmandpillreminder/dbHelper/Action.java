/*
 * Row type for ORMLite's action table. Each row belongs to one Alarm through the alarm_id foreign
 * column, and DatabaseManager finds, inserts and deletes all of an alarm's actions together by
 * that column. While the editing screen is open, each action also carries its View in memory.
 * searchId finds an action's position in such a list by id.
 */
package br.com.dalvibex.alarmandpillreminder.dbHelper;

import android.view.View;

import com.j256.ormlite.field.DatabaseField;

import java.util.List;

/**
 * A smart action run when the alarm goes off. action is RING_VOLUME, MEDIA_VOLUME, BLUETOOTH,
 * WIFI or MOBILE_DATA; content is ENABLE/DISABLE or a volume percentage such as "70.0".
 */
public class Action {
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Stored as the alarm's id in alarm_id, the column DatabaseManager filters on; canBeNull means
     * the row can't be saved without an alarm.
     */
    @DatabaseField(canBeNull = false, columnName = "alarm_id", foreign = true)
    private Alarm alarm;
    @DatabaseField
    private String action;
    @DatabaseField
    private String content;
    /**
     * Not annotated, so not stored: the row that edits this action.
     */
    private View view;

    /**
     * ORMLite builds queried rows through this no-argument constructor and then fills the
     * annotated fields.
     */
    public Action() {}

    /**
     * Returns the index of the last entry whose id equals searchIndex, or -1 when none does.
     */
    public static int searchId(int searchIndex, List<Action> list) {
        int indTotal = -1;

        // The loop has no break, so with duplicate ids the later index wins; an empty list returns
        // -1 at once.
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

    public String getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public View getView() {
        return view;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setView(View view) {
        this.view = view;
    }
}
