/*
 * Wraps a public mutable list of Action; add appends in call order and accepts duplicates and
 * null.
 */
package br.com.dalvibex.alarmandpillreminder.dbHelper;

import java.util.ArrayList;
import java.util.List;

public class ActionList {
    public List<Action> list = new ArrayList<>();
    public void add(Action action){
        this.list.add(action);
    }
}
