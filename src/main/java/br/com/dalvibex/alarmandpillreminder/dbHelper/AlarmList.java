/*
 * Wraps a public mutable Alarm list; add appends without checking duplicates or null.
 */
package br.com.dalvibex.alarmandpillreminder.dbHelper;

import java.util.ArrayList;
import java.util.List;

public class AlarmList {
    public List<Alarm> list = new ArrayList<>();
    public void add(Alarm alarm){
        this.list.add(alarm);
    }
}
