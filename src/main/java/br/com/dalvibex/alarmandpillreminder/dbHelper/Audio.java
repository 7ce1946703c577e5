/*
 * Mixes ORMLite-mapped columns (the owning alarm as a foreign key, the audio name, a selected
 * flag) with in-memory playback state. That state includes view references for a mini player, its
 * progress bar and its play/pause icon. Only the annotated fields are persisted. The views and the
 * playing flag exist only while the object is alive. The static searchId maps an audioId to its
 * position in a list.
 */
package br.com.dalvibex.alarmandpillreminder.dbHelper;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.j256.ormlite.field.DatabaseField;

import java.util.List;

public class Audio {
    /**
     * With foreign = true, ORMLite stores only the alarm's id in alarm_id. A loaded Audio holds an
     * Alarm with just that id filled unless it is refreshed.
     */
    @DatabaseField(canBeNull = false, columnName = "alarm_id", foreign = true)
    private Alarm alarm;
    /**
     * Not annotated, so it is never written to the table and has to be set in code each time.
     */
    private int audioId;
    @DatabaseField(canBeNull = false)
    private String audioName;
    @DatabaseField(canBeNull = false)
    private boolean isSelected;
    /**
     * Public and false by default; nothing in this class ever sets it.
     */
    public boolean fileExits = false;
    private CheckBox rbAudioSel;
    private boolean playing;
    private SeekBar sbProgress;
    private ImageView ivPlayPause;
    private View miniPlayer;
    private TextView tvDuration;
    private TextView tvDescription;
    /**
     * ORMLite needs a no-argument constructor to create instances when reading rows.
     */
    public Audio() {}

    /**
     * Leaves alarm, isSelected, the checkbox and both text views unset, so they stay null or false
     * until their setters run.
     */
    public Audio(int audioId, String audioName, View miniPlayer, ImageView ivPlayPause, SeekBar sbProgress, boolean playing) {
        this.audioName = audioName;
        this.miniPlayer = miniPlayer;
        this.audioId = audioId;
        this.ivPlayPause = ivPlayPause;
        this.sbProgress = sbProgress;

        this.playing = playing;
    }

    /**
     * Scans the whole list without stopping, so with duplicates the last match wins. For ids [3,
     * 5, 3], searching 3 returns 2. An empty list or no match gives -1.
     */
    public static int searchId(int searchIndex, List<Audio> list){
        int indTotal = -1;

        for(int i = 0; i<list.size(); i++){
            if(searchIndex == list.get(i).getAudioId()){
                indTotal = i;
            }
        }
        return indTotal;
    }

    public Alarm getAlarm() {
        return alarm;
    }

    public int getAudioId() {
        return audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public ImageView getIvPlayPause() {
        return ivPlayPause;
    }

    public View getMiniPlayer() {
        return miniPlayer;
    }

    public CheckBox getRbAudioSel() {
        return rbAudioSel;
    }

    public SeekBar getSbProgress() {
        return sbProgress;
    }

    public TextView getTvDescription() {
        return tvDescription;
    }

    public TextView getTvDuration() {
        return tvDuration;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public void setIvPlayPause(ImageView ivPlayPause) {
        this.ivPlayPause = ivPlayPause;
    }

    public void setMiniPlayer(View miniPlayer) {
        this.miniPlayer = miniPlayer;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setRbAudioSel(CheckBox rbAudioSel) {
        this.rbAudioSel = rbAudioSel;
    }

    public void setSbProgress(SeekBar sbProgress) {
        this.sbProgress = sbProgress;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTvDescription(TextView tvDescription) {
        this.tvDescription = tvDescription;
    }

    public void setTvDuration(TextView tvDuration) {
        this.tvDuration = tvDuration;
    }
}
