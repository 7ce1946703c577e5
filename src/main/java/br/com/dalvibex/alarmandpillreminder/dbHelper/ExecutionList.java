/*
 * Wraps a public mutable list of Execution; add appends in order and accepts duplicates and null.
 */
package br.com.dalvibex.alarmandpillreminder.dbHelper;

import java.util.ArrayList;
import java.util.List;

public class ExecutionList {
    public List<Execution> list = new ArrayList<>();
    public void add(Execution execution){
        this.list.add(execution);
    }
}
