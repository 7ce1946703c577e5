/*
 * Runs the app's settings screen. The activity applies the theme, creates the billing helper and
 * loads localized entry arrays and ringtone titles into static fields, then hosts a
 * PreferenceFragment that reads those fields to show each stored value as its row's summary. Some
 * rows get custom click handling: number-picker dialogs for the delay and sleep window, system
 * volume, text-to-speech and app-details screens, the backup screen, alarm re-registration and the
 * default-alarm editor. Saved changes come back through the shared-preferences change listener,
 * which refreshes summaries and restarts the screen on a theme change. Static helpers resolve the
 * stored ringtones as a URI or a title and show the exit-method chooser, which saves a choice only
 * after a billing check.
 */
package br.com.dalvibex.alarmandpillreminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import br.com.dalvibex.alarmandpillreminder.Util.BillOperations;
import br.com.dalvibex.alarmandpillreminder.Util.RedefineAllAlarms;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Alarm;
import br.com.dalvibex.alarmandpillreminder.dbHelper.DatabaseManager;

import java.util.Locale;

/**
 * The activity, its nested fragment and the static helpers share state through static fields
 * rather than instance fields. Whatever the last onCreate or the two-argument constructor stored
 * is what all of them read.
 */
public class Settings extends AppCompatActivity{

    /**
     * Selectors for the ringtone helpers: TYPE_TITLE asks for a displayable ringtone title and
     * TYPE_URI for the stored URI string; any other value yields an empty string.
     */
    public final static int TYPE_TITLE = 0, TYPE_URI = 1;

    static Activity activity;
    public static BillOperations billOperations;
    static Context context;
    /**
     * Default SharedPreferences, captured in onCreate before the theme is applied.
     */
    static SharedPreferences getPrefs;
    /**
     * Localized entry arrays that are indexed by the numeric strings stored for list preferences.
     * They stay null until onCreate loads them, and updateSumm skips a summary while its array is
     * null.
     */
    static String[] increaseEntries, aWeekStart, aShowNotifBefore,
            aAutoSilence, aLineStyle, aHourFormat, aDateFormat, aAppTheme,
            aTimesToPlay, aExitConfimation;
    /**
     * Ringtone titles are resolved once in onCreate and used as the first summaries. Later changes
     * recompute the title through the change listener instead.
     */
    static String defaultAlarmRingtone, defaultNotificationRingtone,
            timesToPlaySumm;
    /**
     * Localized unit appended to the delay_time summary, e.g. "10 " followed by this text.
     */
    static String minute;
    static FragmentManager fm;

    /**
     * Fallbacks used when a key has never been saved. The string ones are parsed as indexes into
     * the matching entry arrays, e.g. defaultLineStyle "1" shows the second line-style entry.
     */
    public final static boolean defaultWasAdRemoved = false;
    public final static String defaultLineStyle = "1";
    public final static String defaultHourFormat = "0";
    public final static String defaultDateFormat = "0";
    public final static String defaultAppTheme = "0";
    public final static String defaultTimesToPlay = "1";
    public final static String defaultExitMethod = "0";
    public final static String wasAdRemoved = "comprou";

    /**
     * Android creates activities through a public no-argument constructor, so this one must stay.
     */
    public Settings(){

    }

    /**
     * Lets code outside this screen prepare exactly the static state that exitMethodAlert reads
     * (context, billing helper and exit-method labels) without opening the settings activity.
     */
    public Settings(Context context, BillOperations billOperations){
        setContext(context);

        Settings.billOperations = billOperations;
        aExitConfimation = context.getResources().getStringArray(R.array.exit_method_entries);
    }

    /**
     * Inflates pref_general and keeps each summary in step with its stored value. It acts as the
     * click handler for rows that need dialogs or other screens, and as the change listener for
     * every key in the store.
     */
    public static class PrefOrderFragment extends PreferenceFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener,
            Preference.OnPreferenceClickListener{

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before the findPreference calls below, which return null for keys not yet
            // inflated from the XML.
            addPreferencesFromResource(R.xml.pref_general);

            //pegando todos os atributos:
            Preference delayTime = findPreference("delay_time"),
                    alarmRingtone = findPreference("alarm_ringtone"),
                    notificationRingtone = findPreference("notification_ringtone"),
                    increaseVolume = findPreference("increase_volume_time"),
                    weekStart = findPreference("week_start_in"),
                    showNotifBefore = findPreference("show_notif_before"),
                    autoSilence = findPreference("auto_silence"),
                    lineStyle = findPreference("line_style"),
                    hourFormat = findPreference("hour_format"),
                    dateFormat = findPreference("date_format"),
                    appTheme = findPreference("app_theme"),
                    timesToPlay = findPreference("times_to_play_notification"),
                    exitMethod = findPreference("exit_method"),
                    alarmVolume = findPreference("alarm_volume"),
                    sleepTime = findPreference("sleep_time"),
                    ttsConfiguration = findPreference("tts_configuration"),
                    defineAllAlarms = findPreference("define_all_alarms"),
                    backup = findPreference("backup"),
                    androidSettings = findPreference("android_settings"),
                    alarmDefault = findPreference("alarm_default");

            //atualizando o sumário
            updateSumm(delayTime);
            // Initial summaries use defSum false, so the ringtone rows show the titles cached in
            // onCreate rather than resolving them again.
            updateSumm(alarmRingtone);
            updateSumm(notificationRingtone);
            updateSumm(increaseVolume);
            updateSumm(weekStart);
            updateSumm(showNotifBefore);
            updateSumm(autoSilence);
            updateSumm(lineStyle);
            updateSumm(hourFormat);
            updateSumm(dateFormat);
            updateSumm(appTheme);
            updateSumm(timesToPlay);
            updateSumm(exitMethod);
            updateSumm(sleepTime);

            //configurando o clique:
            delayTime.setOnPreferenceClickListener(this);
            // Rows not registered here get no custom click handling from this fragment.
            exitMethod.setOnPreferenceClickListener(this);
            alarmVolume.setOnPreferenceClickListener(this);
            sleepTime.setOnPreferenceClickListener(this);
            ttsConfiguration.setOnPreferenceClickListener(this);
            defineAllAlarms.setOnPreferenceClickListener(this);
            backup.setOnPreferenceClickListener(this);
            androidSettings.setOnPreferenceClickListener(this);
            alarmDefault.setOnPreferenceClickListener(this);

            //registrando o listener
            getPreferenceScreen().getSharedPreferences()
                    .registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onDestroy() {
            // Unregistering pairs with the registration in onCreate, so a destroyed fragment is no
            // longer called when preferences change.
            getPreferenceScreen().getSharedPreferences()
                    .unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }

        @Override
        public boolean onPreferenceClick(final Preference preference){
            // Dispatches on the preference key; keys without a case do nothing here.
            switch(preference.getKey()){
                case "alarm_volume":

                    // Adjusting by 0 with FLAG_SHOW_UI leaves the alarm volume unchanged and only
                    // brings up the system volume panel, where the user sets it.
                    AudioManager audio = (AudioManager) context.getSystemService(
                            Context.AUDIO_SERVICE);
                    audio.adjustStreamVolume(AudioManager.STREAM_ALARM,
                            0, AudioManager.FLAG_SHOW_UI);
                    break;
                case "delay_time":

                    alertDelayTime(preference);
                    break;
                case "sleep_time":

                    alertSleepTime(preference);
                    break;
                case "backup":

                    Intent intentBackup = new Intent(context, BackupActivity.class);
                    startActivity(intentBackup);
                    break;
                case "android_settings":

                    try {
                        // Builds a "package:" URI from this app's package name to open its system
                        // details page. Any exception from starting it, such as no activity
                        // handling the intent, is reported with a toast.
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + context.getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(context, R.string.android_settings_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "tts_configuration":

                    try {
                        Intent intent = new Intent();
                        // Action string for the system text-to-speech settings. When starting it
                        // throws, the catch shows the not-supported toast instead.
                        intent.setAction("com.android.settings.TTS_SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(context, R.string.not_supported_option, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "exit_method":

                    // Passes the row's own SharedPreferences so the static dialog reads and writes
                    // the same store this screen displays.
                    exitMethodAlert(preference.getSharedPreferences());
                    break;
                case "define_all_alarms":

                    Toast.makeText(context, context.getString(R.string.define_all_alarms_click),
                            Toast.LENGTH_SHORT).show();
                    // The toast only announces the start; re-registering the alarms is left to
                    // RedefineAllAlarms.
                    new RedefineAllAlarms().execute(context);
                    break;
                case "alarm_default":

                    openAlarmDefault();
                    break;
            }

            // Returning false marks the click as not consumed, so the preference's default click
            // handling still runs.
            return false;
        }

        /**
         * Opens the alarm editor in default-alarm mode. When no default alarm row exists, it asks
         * for a new one; otherwise it passes the existing row's id so the editor loads that alarm.
         */
        private void openAlarmDefault(){
            Alarm defaultAlarm = DatabaseManager.getInstance(context).findDefaultAlarm();
            Intent intent = new Intent(context, AlarmActivity.class);

            intent.putExtra("defaultAlarm", true);
            if(defaultAlarm == null){
                intent.putExtra("newAlarm", true);
                startActivity(intent);
            }else{
                intent.putExtra("newAlarm", false);
                intent.putExtra("id_alarm", defaultAlarm.getId());
                context.startActivity(intent);
            }
        }

        /**
         * Edits the integer "delay_time" with a picker limited to 5–60, starting from the stored
         * value or from 10 when nothing is saved.
         */
        private void alertDelayTime(final Preference preference){
            int delayTime = preference.getSharedPreferences()
                    .getInt("delay_time", 10);
            LinearLayout linearLayout = new LinearLayout(context);
            final NumberPicker np = new NumberPicker(context);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.addView(np);
            np.setId(R.id.numb_pick_id);
            np.setMinValue(5);
            np.setMaxValue(60);
            np.setValue(delayTime);
            np.setWrapSelectorWheel(false);
            // getLayoutParams returns params here only because addView above assigned default ones
            // to the picker; moving it before addView would leave params null.
            ViewGroup.LayoutParams params = np.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            np.setLayoutParams(params);
            linearLayout.setLayoutParams(params);

            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle(R.string.pref_tit_delay);
            alert.setView(linearLayout);

            alert.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // commit writes synchronously and fires onSharedPreferenceChanged, which
                    // refreshes the delay_time summary, so no explicit updateSumm call is needed.
                    SharedPreferences.Editor editor = preference.getEditor();
                    editor.putInt("delay_time", np.getValue());
                    editor.commit();
                }
            });

            alert.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            alert.create().show();
        }

        /**
         * Edits a sleep window stored as two "HH:mm" strings under sleep_time_begin and
         * sleep_time_end, with an hour picker (0–23) and a minute picker (0–59) for each end.
         */
        private void alertSleepTime(final Preference preference){
            final String sleepBegin = preference
                    .getSharedPreferences().getString("sleep_time_begin", "");
            final String sleepEnd = preference
                    .getSharedPreferences().getString("sleep_time_end", "");
            LinearLayout linearLayoutPrinc = new LinearLayout(context),
                    linearLayoutTime1 = new LinearLayout(context),
                    linearLayoutTime2 = new LinearLayout(context);
            linearLayoutPrinc.setOrientation(LinearLayout.VERTICAL);
            linearLayoutTime1.setOrientation(LinearLayout.HORIZONTAL);
            linearLayoutTime2.setOrientation(LinearLayout.HORIZONTAL);
            final NumberPicker npBeginHour = new NumberPicker(context),
                    npBeginMinute = new NumberPicker(context),
                    npEndHour = new NumberPicker(context),
                    npEndMinute = new NumberPicker(context);
            // Zero-pads displayed values, e.g. 7 shows as "07", matching the saved format.
            NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
                @Override
                public String format(int i) {
                    return String.format(Locale.US, "%02d", i);
                }
            };
            npBeginHour.setFormatter(formatter);
            npBeginMinute.setFormatter(formatter);
            npEndHour.setFormatter(formatter);
            npEndMinute.setFormatter(formatter);

            TextView twoDots1 = new TextView(context),
                    twoDots2 = new TextView(context);
            twoDots1.setText(":");
            twoDots2.setText(":");

            linearLayoutPrinc.setGravity(Gravity.CENTER);
            linearLayoutTime1.setGravity(Gravity.CENTER);
            linearLayoutTime2.setGravity(Gravity.CENTER);

            npBeginHour.setId(R.id.numb_pick_id_hour_begin);
            npBeginHour.setMinValue(0);
            npBeginHour.setMaxValue(23);
            npBeginMinute.setId(R.id.numb_pick_id_minute_begin);
            npBeginMinute.setMinValue(0);
            npBeginMinute.setMaxValue(59);
            npEndHour.setId(R.id.numb_pick_id_hour_end);
            npEndHour.setMinValue(0);
            npEndHour.setMaxValue(23);
            npEndMinute.setId(R.id.numb_pick_id_minute_end);
            npEndMinute.setMinValue(0);
            npEndMinute.setMaxValue(59);

            // An empty stored string splits into a single empty piece, and parseInt throws
            // NumberFormatException on it, so a window never saved opens at 00:00–00:00. A failure
            // in either string resets all four pickers, not just the failing one.
            try {
                npBeginHour.setValue(Integer.parseInt(sleepBegin.split(":")[0]));
                npBeginMinute.setValue(Integer.parseInt(sleepBegin.split(":")[1]));
                npEndHour.setValue(Integer.parseInt(sleepEnd.split(":")[0]));
                npEndMinute.setValue(Integer.parseInt(sleepEnd.split(":")[1]));
            }catch (NumberFormatException e){
                e.printStackTrace();
                npBeginHour.setValue(0);
                npBeginMinute.setValue(0);
                npEndHour.setValue(0);
                npEndMinute.setValue(0);
            }

            linearLayoutPrinc.addView(linearLayoutTime1);
            linearLayoutPrinc.addView(linearLayoutTime2);
            linearLayoutTime1.addView(npBeginHour);
            linearLayoutTime1.addView(twoDots1);
            linearLayoutTime1.addView(npBeginMinute);
            linearLayoutTime2.addView(npEndHour);
            linearLayoutTime2.addView(twoDots2);
            linearLayoutTime2.addView(npEndMinute);

            // As in alertDelayTime, the params exist only because the picker was added to a layout
            // first. The same params object is then reused for every view below.
            ViewGroup.LayoutParams params = npBeginHour.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            npBeginHour.setLayoutParams(params);
            npBeginMinute.setLayoutParams(params);
            npEndHour.setLayoutParams(params);
            npEndMinute.setLayoutParams(params);
            twoDots1.setLayoutParams(params);
            twoDots2.setLayoutParams(params);
            linearLayoutPrinc.setLayoutParams(params);
            linearLayoutTime1.setLayoutParams(params);
            linearLayoutTime2.setLayoutParams(params);

            AlertDialog.Builder alert = new AlertDialog.Builder( context );
            alert.setTitle(R.string.has_sleep_time_title);
            alert.setView(linearLayoutPrinc);

            alert.setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            SharedPreferences.Editor editor = preference.getEditor();
                            // Builds zero-padded "HH:mm", e.g. hour 22 and minute 5 give "22:05".
                            // The padding is what lets updateSumm compare the two times as
                            // strings.
                            String beginTime = String.format(Locale.US,"%02d",
                                            npBeginHour.getValue()) +
                                    ":" +
                                    String.format(Locale.US,"%02d",
                                            npBeginMinute.getValue());

                            String endTime = String.format(Locale.US,"%02d",
                                            npEndHour.getValue()) +
                                    ":" +
                                    String.format(Locale.US,"%02d",
                                            npEndMinute.getValue());

                            editor.putString("sleep_time_begin", beginTime);
                            editor.putString("sleep_time_end", endTime);
                            editor.commit();
                            // The keys written above differ from this row's key "sleep_time", so
                            // the change listener never reaches this row and its summary is
                            // refreshed directly.
                            updateSumm(preference);
                        }
                    });

            alert.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
            alert.create().show();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {

            // findPreference returns null for keys with no row on this screen; updateSumm ignores
            // null, and both branches below check for it.
            Preference preference = findPreference(s);

            // defSum true makes the ringtone rows resolve the title from the newly saved URI
            // instead of showing the cached title.
            updateSumm(preference, true);

            // Finishing and restarting the activity makes the new theme take effect, because the
            // activity's onCreate applies the theme before any views are built.
            if(preference != null && preference.getKey().equals("app_theme")){
                try {
                    new Utilities().setAppTheme(sharedPreferences, context);

                    getActivity().finish();
                    getActivity().startActivity(new Intent(getActivity(), Settings.class));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if(preference!= null && preference.getKey().equals("show_notif_before")){
                try{
                    new RedefineAllAlarms().execute(context);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

        /**
         * Shorthand for initial summaries, which keep the cached ringtone titles.
         */
        public void updateSumm(Preference preference){
            updateSumm(preference, false);
        }

        /**
         * Each list-style key stores a numeric string that selects an entry of its array. When
         * defSum is true, the ringtone rows resolve their title again from the store.
         */
        public void updateSumm(Preference preference, boolean defSum){

            if(preference != null) {
                int indexSoum;
                switch (preference.getKey()) {
                    case "increase_volume_time":

                        // The stored value is divided by 10 to get the entry index, e.g. a stored
                        // "30" shows increaseEntries[3], and the default "0" shows the first
                        // entry.
                        indexSoum = Integer.parseInt(preference.getSharedPreferences().getString("increase_volume_time", "0"));

                        if(increaseEntries != null) preference.setSummary(increaseEntries[indexSoum / 10]);
                        break;
                    case "week_start_in":

                        indexSoum = Integer.parseInt(preference.getSharedPreferences().getString("week_start_in", "0"));

                        if(aWeekStart != null) preference.setSummary(aWeekStart[indexSoum]);
                        break;
                    case "delay_time":

                        preference.setSummary(String.valueOf(preference
                                .getSharedPreferences()
                                .getInt("delay_time", 10))
                                + " " + minute);
                        break;
                    case "show_notif_before":

                        // The default "3" shows the fourth entry when the key was never saved.
                        indexSoum = Integer.parseInt(preference.getSharedPreferences().getString("show_notif_before", "3"));

                        if(aShowNotifBefore != null) preference.setSummary(aShowNotifBefore[indexSoum]);
                        break;
                    case "auto_silence":

                        // The default "2" shows the third auto-silence entry.
                        indexSoum = Integer.parseInt(preference.getSharedPreferences().getString("auto_silence", "2"));

                        if(aAutoSilence != null) preference.setSummary(aAutoSilence[indexSoum]);
                        break;
                    case "line_style":

                        indexSoum = Integer.parseInt(preference.getSharedPreferences().getString("line_style", defaultLineStyle));

                        if(aLineStyle != null) preference.setSummary(aLineStyle[indexSoum]);
                        break;
                    case "hour_format":

                        indexSoum = Integer.parseInt(preference.getSharedPreferences().getString("hour_format", defaultHourFormat));

                        if(aHourFormat != null) preference.setSummary(aHourFormat[indexSoum]);
                        break;
                    case "date_format":

                        indexSoum = Integer.parseInt(preference.getSharedPreferences().getString("date_format", defaultDateFormat));

                        if(aDateFormat != null) preference.setSummary(aDateFormat[indexSoum]);
                        break;
                    case "app_theme":

                        indexSoum = Integer.parseInt(preference.getSharedPreferences().getString("app_theme", defaultAppTheme));

                        if(aAppTheme != null) preference.setSummary(aAppTheme[indexSoum]);
                        break;
                    case "times_to_play_notification":

                        indexSoum = Integer.parseInt(preference.getSharedPreferences()
                                .getString("times_to_play_notification", defaultTimesToPlay));

                        // Stored counts start at 1, so a stored "1" shows entry 0. The fixed
                        // explanation text follows on a second line, and it is shown alone while
                        // the array is not loaded.
                        String sumTime = (aTimesToPlay != null) ? aTimesToPlay[indexSoum - 1] +
                                "\n" + timesToPlaySumm : timesToPlaySumm;

                        preference.setSummary(sumTime);

                        break;
                    case "notification_ringtone":
                        if (defSum) {
                            preference.setSummary(getDefaultNotificationRingtone(
                                    Settings.TYPE_TITLE, context));
                        } else {
                            preference.setSummary(defaultNotificationRingtone);
                        }
                        break;
                    case "alarm_ringtone":
                        if (defSum) {
                            preference.setSummary(getDefaultAlarmRingtone(
                                    Settings.TYPE_TITLE, context));
                        } else {
                            preference.setSummary(defaultAlarmRingtone);
                        }
                        break;
                    case "sleep_time":
                        String sTime = preference.getSharedPreferences()
                                .getString("sleep_time_begin", "");
                        String eTime = preference.getSharedPreferences()
                                .getString("sleep_time_end", "");

                        // Both ends must be saved for a window to show; otherwise the summary is
                        // cleared. Because the times are zero-padded "HH:mm", string order equals
                        // clock order. For begin "22:00" and end "06:00", "06:00" sorts first, so
                        // pref_sum_sleep_time is appended to the end time and the summary reads
                        // "22:00", then the untill text, then "06:00" with that suffix.
                        if (!sTime.isEmpty() && !eTime.isEmpty()) {
                            if (eTime.compareTo(sTime) < 0) {
                                eTime += context.getString(R.string.pref_sum_sleep_time);
                            }
                            sTime += context.getString(R.string.untill);
                        } else {
                            sTime = eTime = "";
                        }

                        preference.setSummary(sTime + eTime);
                        break;
                    case "exit_method":

                        // The stored string is parsed as an index into the labels, falling back to
                        // defaultExitMethod "0".
                        indexSoum = Integer.parseInt(preference.getSharedPreferences().getString("exit_method", defaultExitMethod));

                        if(aExitConfimation != null) preference.setSummary(aExitConfimation[indexSoum]);
                }
            }
        }
    }

    /**
     * Static so it can be shown from outside this screen once the two-argument constructor has set
     * context, billOperations and aExitConfimation. The stored exit_method index preselects the
     * current choice.
     */
    public static void exitMethodAlert(final SharedPreferences preference){

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.exit_method);

        int exitIndex = Integer.parseInt(preference.getString("exit_method", defaultExitMethod));

        alert.setSingleChoiceItems(aExitConfimation, exitIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A new exit method is saved only when billOperations reports wasAdRemoved.
                // Otherwise the choice is discarded, a toast explains why and the premium options
                // are offered. The dialog closes on either path.
                if(billOperations.wasAdRemoved()){
                    SharedPreferences.Editor editor = preference.edit();
                    editor.putString("exit_method", String.valueOf(which));
                    System.out.println("exit_method" + String.valueOf(which));
                    // apply saves asynchronously. While the fragment's listener is registered on
                    // this store, the change refreshes the exit_method summary.
                    editor.apply();
                }else{
                    Toast.makeText(context, R.string.toast_exit_method_false, Toast.LENGTH_LONG).show();
                    billOperations.premiumOptions();
                }
                dialog.dismiss();
            }
        });

        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // não faz nada
            }
        });
        alert.create().show();
    }

    /**
     * Reads from the default SharedPreferences; the three-argument form lets callers pass another
     * store.
     */
    public static String getDefaultAlarmRingtone(int type, Context context){
        return getDefaultAlarmRingtone(type, PreferenceManager
                .getDefaultSharedPreferences(context), context);
    }

    /**
     * Falls back to the system default alarm URI when nothing is stored. For TYPE_TITLE, any
     * exception while resolving the title, for instance a ringtone that cannot be loaded, yields
     * the btn_ringtone_none string instead.
     */
    public static String getDefaultAlarmRingtone(int type, SharedPreferences sharedPreferences, Context context){
        String alarmRingtone = sharedPreferences.
                getString("alarm_ringtone", RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_ALARM).toString());

        switch (type){
            case Settings.TYPE_URI:
                break;
            case Settings.TYPE_TITLE:

                try {
                    Ringtone rt = RingtoneManager.getRingtone(context, Uri.parse(alarmRingtone));
                    alarmRingtone = rt.getTitle(context);
                } catch (Exception e) {
                    e.printStackTrace();
                    alarmRingtone = context.getString(R.string.btn_ringtone_none);
                }
                break;
            default:
                alarmRingtone = "";
        }

        return alarmRingtone;
    }

    public static String getDefaultNotificationRingtone(int type, Context context){

        return getDefaultNotificationRingtone(type, PreferenceManager
                .getDefaultSharedPreferences(context), context);
    }

    /**
     * Resolves the notification ringtone the same way getDefaultAlarmRingtone resolves the alarm
     * one, using the notification key and the system default notification URI.
     */
    public static String getDefaultNotificationRingtone(int type, SharedPreferences sharedPreferences, Context context){

        String notificationRingtone = sharedPreferences.getString(
                "notification_ringtone",
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());

        switch (type){
            case Settings.TYPE_URI:
                break;
            case Settings.TYPE_TITLE:

                try{
                    Ringtone rt = RingtoneManager.getRingtone(context, Uri.parse(notificationRingtone));
                    notificationRingtone = rt.getTitle(context);
                }catch (Exception e){
                    e.printStackTrace();
                    notificationRingtone = context.getString(R.string.btn_ringtone_none);
                }
                break;
            default:
                notificationRingtone = "";
        }

        return notificationRingtone;
    }

    /**
     * Replaces the single static context that the fragment, the dialogs and the static helpers all
     * use.
     */
    public void setContext(Context context) {
        Settings.context = context;
    }

    public Context getContext() {
        return Settings.context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate builds any views, or it would not take
        // effect for this screen.
        Settings.getPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        Utilities utilities = new Utilities();
        utilities.setAppTheme(Settings.getPrefs,this);
        // Set before super.onCreate, which recreates a saved fragment whose summaries use it.
        setContext(this);

        super.onCreate(savedInstanceState);


        // Recreated on every onCreate, replacing any helper set by the two-argument constructor.
        Settings.billOperations = new BillOperations(this, this, Settings.getPrefs, false);
        activity = this;

        //pegando o texto do minuto:
        minute = getString(R.string.minute);

        //pegando todos os sumários e armazenando:
        Resources resources = getResources();

        // Loaded before the fragment is created below, so a fresh fragment's first summaries find
        // these arrays non-null.
        increaseEntries = resources.getStringArray(R.array.increase_volume_entries);
        aWeekStart = resources.getStringArray(R.array.week_start_in_entries);
        aShowNotifBefore = resources.getStringArray(R.array.show_notif_entries);
        aAutoSilence = resources.getStringArray(R.array.auto_silence_entries_summ);
        aLineStyle = resources.getStringArray(R.array.line_style_entries);
        aHourFormat = resources.getStringArray(R.array.hour_format_entries);
        aDateFormat = resources.getStringArray(R.array.date_format_entries);
        aAppTheme = resources.getStringArray(R.array.app_theme_entries);
        aTimesToPlay = resources.getStringArray(R.array.times_to_play_entries);
        aExitConfimation = resources.getStringArray(R.array.exit_method_entries);

        // Resolved once here by ringtone title and used as the initial ringtone summaries.
        defaultAlarmRingtone = getDefaultAlarmRingtone(Settings.TYPE_TITLE, this);
        defaultNotificationRingtone = getDefaultNotificationRingtone(Settings.TYPE_TITLE, this);
        timesToPlaySumm = resources.getString(R.string.times_to_play_summ);
        fm = getSupportFragmentManager();

        // getSupportActionBar can return null, e.g. under a theme without an action bar, hence the
        // check before enabling the up button.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        setTitle(R.string.ac_settings);

        PrefOrderFragment order = new PrefOrderFragment();
        // PrefOrderFragment is a framework PreferenceFragment, so it is added through the
        // framework getFragmentManager rather than the support manager stored in fm. Replacing
        // android.R.id.content makes it the whole content of the screen.
        getFragmentManager().beginTransaction().replace(android.R.id.content, order).commit();
    }
}
