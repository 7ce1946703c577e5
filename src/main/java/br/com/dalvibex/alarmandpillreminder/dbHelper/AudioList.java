/*
 * Wraps a public mutable Audio list; add appends in call order with no duplicate or null check.
 */
package br.com.dalvibex.alarmandpillreminder.dbHelper;

import java.util.ArrayList;
import java.util.List;

public class AudioList {
    public List<Audio> list = new ArrayList<>();
    public void add(Audio audio){
        list.add(audio);
    }
}
