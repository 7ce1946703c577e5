/*
 * Plays an alarm when its PendingIntent fires. onStartCommand goes foreground, loads the alarm and
 * handles three cases: a notification snooze request, a snoozed alert ringing again, or a regular
 * occurrence. A regular occurrence first schedules the next one and applies the smart actions, and
 * is skipped entirely on a holiday. The service then posts the alert, opens AlertActivity for the
 * alarm type, starts vibration, speech and sound, and schedules auto silence. stillPlaying counts
 * the sound and speech still running; played decrements it so a notification stops once both end.
 * All timers run on one main-thread handler, and stopPlaying clears them.
 */
package br.com.dalvibex.alarmandpillreminder;

import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import androidx.core.app.NotificationCompat;

import br.com.dalvibex.alarmandpillreminder.Util.RedefineAllAlarms;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Action;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Alarm;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Audio;
import br.com.dalvibex.alarmandpillreminder.dbHelper.DatabaseManager;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Holiday;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Plays an alarm that went off: its sound, vibration and speech, its smart actions, its alert
 * notification and, for the alarm type, AlertActivity. It runs in the foreground until the
 * receivers stop it, a notification has played its sound its times and spoken its name, or auto
 * silence ends it.
 */
public class AlertService extends Service {
    public static final String ACTION_DELAY = "br.com.dalvibex.alarmandpillreminder.DELAY";
    public static final String FINISH_ALERT_ACTIVITY = "alarm_and_pill_reminder_finish_alert_activity";
    private static final int FOREGROUND_ID = 0x414c;
    /**
     * Starts at once, vibrates 800 ms, pauses 800 ms. Repeat index 0 loops it for alarms; -1 plays
     * it once.
     */
    private static final long[] VIBRATION_PATTERN = {0, 800, 800};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Alarm alarm;
    private String alertMoment;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private TextToSpeech tts;
    /**
     * Completed plays of the sound in this alert, compared with the "times to play" preference.
     */
    private int timesPlayed;
    /**
     * Sound and speech still running; 0 ends a notification.
     */
    private int stillPlaying;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called before anything else: a service started as a foreground service must call
        // startForeground promptly, including on the paths that stop at once.
        startForeground(FOREGROUND_ID, serviceNotification());
        int id = intent == null ? -1 : intent.getIntExtra(AlarmDefinitions.ALARM_ID, -1);
        DatabaseManager.init(this);
        Alarm found = DatabaseManager.getInstance().findAlarm(id);
        if (found == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        // The snooze action from the notification: arm the snooze, close AlertActivity and stop,
        // without ringing.
        if (ACTION_DELAY.equals(intent.getAction())) {
            Calendar until = Calendar.getInstance();
            until.add(Calendar.MINUTE, pref.getInt("delay_time", 10));
            AlarmDefinitions.delayAlarm(this, found, until, intent.getStringExtra(AlarmDefinitions.ALERT_MOMENT));
            finishAlertActivity(id, false);
            stopSelf();
            return START_NOT_STICKY;
        }

        // Releases anything still playing from an earlier alert, since the service holds one alarm
        // at a time.
        stopPlaying();
        alarm = found;
        Calendar now = Calendar.getInstance();
        alertMoment = Utilities.formatedHour(now, this);
        // A snoozed alert ringing again has already had its next occurrence scheduled and its
        // actions applied, so both steps are skipped.
        if (!AlarmDefinitions.ACTION_DELAYED_ALERT.equals(intent.getAction())) {
            // The next execution is the first after the occurrence that went off.
            Calendar occurrence = Calendar.getInstance();
            occurrence.setTimeInMillis(intent.getLongExtra(AlarmDefinitions.ALERT_TIME, now.getTimeInMillis()));
            Calendar from = (Calendar) occurrence.clone();
            // Searching from 1 ms after the occurrence gives the following one. An occurrence at
            // 08:00:00.000 searches from 08:00:00.001, so the occurrence itself is not found
            // again.
            from.add(Calendar.MILLISECOND, 1);
            // On a holiday this occurrence is skipped silently; only the next one is scheduled.
            if (Holiday.checkIfIsHoliday(alarm, occurrence)) {
                AlarmDefinitions.defineAlarm(alarm, this, from);
                stopSelf();
                return START_NOT_STICKY;
            }
            alarm.setLastExec(now.getTime());
            AlarmDefinitions.defineAlarm(alarm, this, from);
            applyActions();
        }

        AlarmDefinitions.notificar(this, alarm, false, false, 0, false, "", true, alertMoment, true, true);
        if (alarm.getTypeAlert() == Alarm.alertNotifyAndAlarm) {
            Intent alert = new Intent(this, AlertActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(AlarmDefinitions.ALARM_ID, alarm.getId())
                    .putExtra(AlarmDefinitions.ALERT_MOMENT, alertMoment);
            startActivity(alert);
        }

        play(pref, now);

        // The preference holds an index into the minutes array, default index 2. A value of 0
        // minutes turns auto silence off.
        int index = Integer.parseInt(pref.getString("auto_silence", "2"));
        int minutes = getResources().getIntArray(R.array.auto_silence_minutes)[index];
        if (minutes > 0)
            handler.postDelayed(this::autoSilence, minutes * 60000L);
        return START_NOT_STICKY;
    }

    private Notification serviceNotification() {
        RedefineAllAlarms.defineNotificationChannels(this);
        return new NotificationCompat.Builder(this, "channel_service")
                .setSmallIcon(R.drawable.ic_alarm_white_36dp)
                .setContentTitle(getString(R.string.alert_service_running))
                .setSound(null)
                .build();
    }

    /**
     * Nobody stopped the alarm before auto silence: it is reported as missed and stops.
     */
    private void autoSilence() {
        AlarmDefinitions.notificar(this, alarm, true, false, 0, true, "", true, alertMoment, false, true);
        finishAlertActivity(alarm.getId(), true);
        stopSelf();
    }

    private void finishAlertActivity(int id, boolean isMissed) {
        Intent finish = new Intent(FINISH_ALERT_ACTIVITY);
        finish.setPackage(getPackageName());
        finish.putExtra("IS_MISSED_ALARM", isMissed);
        finish.putExtra("ID_ALARM", id);
        sendBroadcast(finish);
    }

    /**
     * During the sleep period a notification plays no sound and does not vibrate; alarms still do.
     */
    private static boolean isInSleepTime(SharedPreferences pref, Calendar now) {
        if (!pref.getBoolean("has_sleep_time", false))
            return false;
        String begin = pref.getString("sleep_time_begin", "");
        String end = pref.getString("sleep_time_end", "");
        if (begin.isEmpty() || end.isEmpty())
            return false;
        // Zero-padded "HH:mm" strings compare in the same order as times, and Locale.US keeps the
        // digits ASCII to match the stored values.
        String time = String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        // With begin 13:00 and end 15:00 the period is [13:00, 15:00). With begin 22:00 and end
        // 07:00 it wraps midnight: 23:30 and 06:59 are inside, 12:00 is not. When begin equals end
        // no time matches.
        if (begin.compareTo(end) <= 0)
            return time.compareTo(begin) >= 0 && time.compareTo(end) < 0;
        return time.compareTo(begin) >= 0 || time.compareTo(end) < 0;
    }

    private void play(SharedPreferences pref, Calendar now) {
        boolean isAlarm = alarm.getTypeAlert() == Alarm.alertNotifyAndAlarm;
        // In sleep time a notification skips vibration and speech as well as sound.
        if (!isAlarm && isInSleepTime(pref, now))
            return;

        if (alarm.isVibrate()) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATION_PATTERN, isAlarm ? 0 : -1);
        }
        if (alarm.isSpeak())
            speakName();

        Uri sound = soundUri();
        if (sound == null)
            return;
        // Alarms always use the alarm stream; notifications use it too unless the preference turns
        // it off.
        int stream = isAlarm || pref.getBoolean("use_alarm_volume_for_notification", true)
                ? AudioManager.STREAM_ALARM : AudioManager.STREAM_NOTIFICATION;
        int timesToPlay = Integer.parseInt(pref.getString("times_to_play_notification", "1"));
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(stream);
            mediaPlayer.setDataSource(this, sound);
            // A looping player never reports completion, so only notifications reach the listener.
            mediaPlayer.setLooping(isAlarm);
            timesPlayed = 0;
            mediaPlayer.setOnCompletionListener(mp -> {
                timesPlayed++;
                // With timesToPlay 3 the sound restarts after plays 1 and 2, and play 3 calls
                // played.
                if (timesPlayed < timesToPlay)
                    mp.start();
                else
                    played();
            });
            mediaPlayer.prepare();
            increaseVolume(Integer.parseInt(pref.getString("increase_volume_time", "0")));
            mediaPlayer.start();
            // Counted only after start succeeds, so a failed player does not hold a notification
            // open.
            stillPlaying++;
        } catch (Exception e) {
            Utilities.error(e);
            mediaPlayer = null;
        }
    }

    /**
     * The selected recorded or picked audio when its file exists, else the ring tone (alarm) or
     * notification tone, when "play ring tone" is on.
     */
    private Uri soundUri() {
        // The first selected audio whose file still exists wins over any tone.
        for (Audio audio : DatabaseManager.getInstance().findAllAudio(alarm.getId())) {
            if (audio.isSelected() && new File(audio.getAudioName()).exists())
                return Uri.fromFile(new File(audio.getAudioName()));
        }
        if (!alarm.isPlayRingtone())
            return null;
        // Only the notification type uses the notification tone; the other types use the ring
        // tone.
        String tone = alarm.getTypeAlert() == Alarm.alertNotify ? alarm.getNotificationURI() : alarm.getRingTone();
        return tone == null || tone.isEmpty() ? null : Uri.parse(tone);
    }

    /**
     * Raises the volume from a tenth to full over the given seconds.
     */
    private void increaseVolume(final int seconds) {
        if (seconds <= 0)
            return;
        for (int step = 0; step <= seconds; step++) {
            // Over 4 seconds the volume steps through 0.1, 0.325, 0.55, 0.775 and 1.0, one step a
            // second. The steps run on the handler, so stopPlaying cancels the ones still pending,
            // and the null check skips a released player.
            final float volume = 0.1f + 0.9f * step / seconds;
            handler.postDelayed(() -> {
                if (mediaPlayer != null)
                    mediaPlayer.setVolume(volume, volume);
            }, step * 1000L);
        }
    }

    /**
     * A notification ends once its sound and its speech are over; an alarm plays until stopped.
     */
    private void played() {
        // Alarms never stop here; they end through the receivers, a snooze or auto silence.
        if (--stillPlaying == 0 && alarm.getTypeAlert() != Alarm.alertNotifyAndAlarm)
            stopSelf();
    }

    private void speakName() {
        final String name = alarm.getName();
        final HashMap<String, String> params = new HashMap<>();
        // The utterance id is what makes the progress listener report this utterance.
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "name");
        // Counted before the engine starts, so a notification does not stop before its name is
        // spoken.
        stillPlaying++;
        tts = new TextToSpeech(this, status -> {
            // If initialization or the speak call fails, the count is still released so the
            // notification can end.
            if (status != TextToSpeech.SUCCESS || tts == null
                    || tts.speak(name, TextToSpeech.QUEUE_ADD, params) == TextToSpeech.ERROR)
                handler.post(this::played);
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                // Progress callbacks come off the main thread, so they are posted to keep
                // stillPlaying on the main thread.
                handler.post(AlertService.this::played);
            }

            @Override
            public void onError(String utteranceId) {
                handler.post(AlertService.this::played);
            }
        });
    }

    /**
     * The alarm's smart actions: ring or media volume in percent, Bluetooth on or off.
     */
    private void applyActions() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        for (Action action : DatabaseManager.getInstance().findAllAction(alarm.getId())) {
            try {
                // Unknown action names are ignored. A SecurityException is logged per action, so
                // the remaining actions still run.
                switch (action.getAction()) {
                    case "RING_VOLUME":
                        setVolume(audioManager, AudioManager.STREAM_RING, action.getContent());
                        break;
                    case "MEDIA_VOLUME":
                        setVolume(audioManager, AudioManager.STREAM_MUSIC, action.getContent());
                        break;
                    case "BLUETOOTH":
                        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                        if (adapter != null) {
                            if ("ENABLE".equals(action.getContent()))
                                adapter.enable();
                            else
                                adapter.disable();
                        }
                        break;
                }
            } catch (SecurityException e) {
                Utilities.error(e);
            }
        }
    }

    private static void setVolume(AudioManager audioManager, int stream, String percent) {
        int max = audioManager.getStreamMaxVolume(stream);
        // Content is a percent. With a maximum of 15 and "50", round(7.5) gives level 8; flags 0
        // show no volume UI.
        audioManager.setStreamVolume(stream, Math.round(max * Float.parseFloat(percent) / 100f), 0);
    }

    private void stopPlaying() {
        // Also cancels the pending auto silence and the volume ramp steps.
        handler.removeCallbacksAndMessages(null);
        stillPlaying = 0;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
    }

    @Override
    public void onDestroy() {
        stopPlaying();
        // Removes the foreground notification along with the service.
        stopForeground(true);
        super.onDestroy();
    }
}
