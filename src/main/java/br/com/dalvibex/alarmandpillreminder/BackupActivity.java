/*
 * Lets the user export all alarms, or only the active ones, to an XML document picked through the
 * system file dialog, and import such a document back. Each alarm carries its executions, audios
 * and actions, and the export also holds the app settings. Both directions start the system
 * picker, and onActivityResult receives the chosen URI by request code. Export serializes at once
 * on the UI thread with the xStream field set up in onCreate, while import runs readUriData and
 * insertAlarms on an AsyncTask that reports back through the activity's views and isRestoring
 * flag. The settings ride inside the document as one extra alarm named NAME_ALARM_PREFERENCE,
 * whose notes hold them as Base64 JSON.
 */
package br.com.dalvibex.alarmandpillreminder;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.Vibrator;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import br.com.dalvibex.alarmandpillreminder.Util.RedefineAllAlarms;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Action;
import br.com.dalvibex.alarmandpillreminder.dbHelper.ActionList;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Alarm;
import br.com.dalvibex.alarmandpillreminder.dbHelper.AlarmList;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Audio;
import br.com.dalvibex.alarmandpillreminder.dbHelper.AudioList;
import br.com.dalvibex.alarmandpillreminder.dbHelper.DatabaseManager;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Execution;
import br.com.dalvibex.alarmandpillreminder.dbHelper.ExecutionList;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.basic.DateConverter;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class BackupActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Request codes that let onActivityResult tell a finished save dialog from a finished open
     * dialog.
     */
    private static final int WRITE_REQUEST_CODE = 43;
    private static final int READ_REQUEST_CODE = 44;
    /**
     * Both formats build the backup file name and are used only from backup, on the UI thread.
     */
    private SimpleDateFormat dateFormNm = new SimpleDateFormat("dd-MM-yyyy");
    private SimpleDateFormat hourFormat = new SimpleDateFormat("HH-mm");

    TextView tvRestoreHelp;
    CheckBox cbOnlyActive;
    Button btnBackup;
    Button btnRestore;
    TextView tvRestoring;
    ProgressBar pbRestoring;
    CheckBox cbOverwrite;

    /**
     * True from the moment a restore starts until RestoreAlarm.onPostExecute; while it is set,
     * back, backup and restore are refused with a toast.
     */
    boolean isRestoring;
    /**
     * Window whose keep-screen-on flag is set when a restore starts and cleared when it ends.
     */
    Window win;

    /**
     * One serializer serves both reading and writing: onCreate gives it aliases, implicit
     * collections, a date converter and a type allow-list, and writeDataUri adds the field
     * omissions.
     */
    XStream xStream = new XStream(new PureJavaReflectionProvider());
    SharedPreferences pref;
    /**
     * Marker name of the settings pseudo-alarm; an alarm with exactly this name is applied as
     * settings on restore and never inserted.
     */
    private static final String NAME_ALARM_PREFERENCE = "DJFOIQWERJHPOSETTINGNPOIRJPQOCJPU2CU892JC3982JCOI";
    private FirebaseAnalytics mFirebaseAnalytics;

    private void backup(){
        Date now = new Date();
        // At 14:07 the name ends in "_14-07.xml", with the day in dd-MM-yyyy form before it.
        String fileNameToSave = "AlarmAndPillReminder_" + dateFormNm.format(now) + "_" +
                hourFormat.format(now) + ".xml";
        createFile("text/xml", fileNameToSave);
    }

    private void createFile(String mimeType, String fileName) {
        // ACTION_CREATE_DOCUMENT needs KitKat; older devices only get a toast and no document is
        // created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_TITLE, fileName);
            // The chosen URI comes back in onActivityResult under WRITE_REQUEST_CODE, which then
            // calls writeDataUri.
            startActivityForResult(intent, WRITE_REQUEST_CODE);
        } else {
            Toast.makeText(this, R.string.str_compatib_back, Toast.LENGTH_LONG).show();
        }
    }

    private void findViews(){
        tvRestoreHelp = findViewById(R.id.tv_restore_help);
        cbOnlyActive = findViewById(R.id.cb_only_active);
        cbOverwrite = findViewById(R.id.cb_overwrite);
        btnBackup = findViewById(R.id.btn_backup);
        btnRestore = findViewById(R.id.btn_restore);
        tvRestoring = findViewById(R.id.tv_restoring);
        pbRestoring =  findViewById(R.id.pb_restoring);
        // The progress views stay hidden until a restore begins in onActivityResult.
        tvRestoring.setVisibility(View.GONE);
        pbRestoring.setVisibility(View.GONE);

        btnBackup.setOnClickListener(this);
        btnRestore.setOnClickListener(this);
        tvRestoreHelp.setOnClickListener(this);
    }

    /**
     * Serializes one alarm with its own XStream, using the same element names, date format and
     * omitted fields as writeDataUri but without the "alarms" alias or the implicit collections,
     * so the output is a single alarm element.
     */
    public static String getAlarmString(Alarm a){
        XStream xStream = new XStream();
        xStream.alias("alarm", Alarm.class);

        xStream.alias("execution", Execution.class);
        xStream.alias("executions", ExecutionList.class);

        xStream.alias("audio", Audio.class);
        xStream.alias("audios", AudioList.class);

        xStream.alias("action", Action.class);
        xStream.alias("actions", ActionList.class);
        String[] formats = {"HHmmss"};
        // Dates are written as "yyyy-MM-ddHHmmss"; "HHmmss" is also accepted when parsing.
        xStream.registerConverter(new DateConverter("yyyy-MM-dd" + "HHmmss", formats));

        // Back-references to the parent alarm and run-time counters are kept out of the XML;
        // insertAlarms rebuilds the back-references after reading.
        xStream.omitField(Execution.class, "alarm");

        xStream.omitField(Alarm.class, "executionTotal");
        xStream.omitField(Alarm.class, "executionNumber");
        xStream.omitField(Alarm.class, "lastExecution");
        xStream.omitField(Alarm.class, "nextExecution");

        xStream.omitField(Audio.class, "alarm");
        xStream.omitField(Audio.class, "playing");
        xStream.omitField(Audio.class, "audioId");

        xStream.omitField(Action.class, "alarm");
        xStream.omitField(Action.class, "id");

        return xStream.toXML(a);
    }

    /**
     * Returns the alarms parsed from the document, or null when no descriptor was obtained or the
     * XML did not parse as an AlarmList; it runs on RestoreAlarm's background thread.
     */
    private List<Alarm> readUriData(Uri data) {
        AlarmList alarms = null;
        try {
            ParcelFileDescriptor parcelFileDescriptor =
                    getContentResolver().openFileDescriptor(data, "r");
            FileInputStream fileInputStream = null;
            if (parcelFileDescriptor != null) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                fileInputStream = new FileInputStream(fileDescriptor);
            }
            if(fileInputStream != null) {
                InputStreamReader reader = new InputStreamReader(fileInputStream);
                Scanner scanner = new Scanner(reader);
                // The content is rebuilt line by line, joined with "\n", so fromXML gets the whole
                // document as one string.
                scanner.useDelimiter("\n");
                StringBuilder out = new StringBuilder();
                while(scanner.hasNext()) {
                    out.append(scanner.nextLine());
                    out.append("\n");
                }
                try {
                    // Any parse error ends here and gives null, including a class refused by the
                    // allow-list from onCreate or a root that is not an AlarmList.
                    alarms = (AlarmList) xStream.fromXML(out.toString());
                } catch (Exception e){
                    e.printStackTrace();
                    alarms = null;
                }
                fileInputStream.close();
                parcelFileDescriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(alarms != null) {
            return alarms.list;
        }else return null;
    }

    /**
     * Opens the picker for an XML document only when read-storage permission is held; otherwise a
     * dialog's OK asks for the permission, and the picker opens only on a later tap of restore.
     */
    private void restore(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder alertBld = new AlertDialog.Builder(this);
                alertBld.setTitle(R.string.alert_permission_title);
                alertBld.setMessage(R.string.permission_restore_msg);
                alertBld.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runtime permission requests exist only from Marshmallow on; before that,
                        // the dialog's OK does nothing more.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ActivityCompat.requestPermissions(
                                    BackupActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                        }
                    }
                });
                alertBld.show();
            } else {
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("text/xml");
                // The chosen document returns in onActivityResult under READ_REQUEST_CODE.
                startActivityForResult(intent, READ_REQUEST_CODE);
            }
        } else {
            Toast.makeText(this, R.string.str_compatib_back, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * encodedConfig is Base64 of the JSON written by writeDataUri. Every key is read with a strict
     * getter, so a missing or mistyped key throws before apply(), and none of the settings are
     * saved.
     */
    private void savePreferences(String encodedConfig) {
        try {
            // Decoding mirrors writeDataUri: Base64.DEFAULT and the platform default charset are
            // used on both sides.
            JSONObject jsonObject = new JSONObject(new String(Base64.decode(encodedConfig, Base64.DEFAULT)));
            SharedPreferences.Editor editor = pref.edit();

            // delay_time and the two boolean keys keep their types; every other setting is stored
            // as a string, matching getJsonPreference.
            editor.putInt("delay_time", jsonObject.getInt("delay_time"));
            editor.putBoolean("use_alarm_volume_for_notification", jsonObject.getBoolean("use_alarm_volume_for_notification"));
            editor.putString("increase_volume_time", jsonObject.getString("increase_volume_time"));
            editor.putString("times_to_play_notification", jsonObject.getString("times_to_play_notification"));
            editor.putString("hour_format", jsonObject.getString("hour_format"));
            editor.putString("date_format", jsonObject.getString("date_format"));
            editor.putString("app_theme", jsonObject.getString("app_theme"));
            editor.putString("line_style", jsonObject.getString("line_style"));
            editor.putString("show_notif_before", jsonObject.getString("show_notif_before"));
            editor.putString("week_start_in", jsonObject.getString("week_start_in"));
            editor.putString("auto_silence", jsonObject.getString("auto_silence"));
            editor.putString("exit_method", jsonObject.getString("exit_method"));
            editor.putString("sleep_time_begin", jsonObject.getString("sleep_time_begin"));
            editor.putString("sleep_time_end", jsonObject.getString("sleep_time_end"));
            editor.putBoolean("has_sleep_time", jsonObject.getBoolean("has_sleep_time"));
            editor.apply();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the parsed alarms with their children, applies a settings pseudo-alarm when it meets
     * one, and returns how many real alarms went in; the pseudo-alarm is never counted. Example:
     * the document holds "Pill" at 08:00, "Water" at 10:30 and the settings entry, the database
     * already has "Pill" at 08:00, and overwrite is set; the settings are applied, "Pill" is
     * skipped, "Water" is inserted and 1 is returned.
     */
    public int insertAlarms(List<Alarm> alarms, boolean overwrite){
        int nInserted = 0;
        DatabaseManager.init(this);

        // Existing alarms are read once, before any insert, so alarms inserted by this loop are
        // never matched against one another.
        List<Alarm> listAlarmExisting = DatabaseManager.getInstance().findAllAlarm(this);

        for (Alarm a : alarms){
            // the settings travel in a pseudo-alarm whose notes hold them
            if (a.getName().equals(NAME_ALARM_PREFERENCE)){
                savePreferences(a.getNotes());
                continue;
            }

            // The XML leaves out each child's alarm field, so the link to the parent is set again
            // here before the children are inserted.
            if(a.getExecutionList() != null && !a.getExecutionList().isEmpty()) {
                for (int i = 0; i < a.getExecutionList().size(); i++) {
                    a.getExecutionList().get(i).setAlarm(a);
                }
            }

            if(a.getAudioList() != null && !a.getAudioList().isEmpty()) {
                for (int i = 0; i < a.getAudioList().size(); i++) {
                    a.getAudioList().get(i).setAlarm(a);
                }
            }

            if(a.getActionList() != null && !a.getActionList().isEmpty()) {
                for (int i = 0; i < a.getActionList().size(); i++) {
                    a.getActionList().get(i).setAlarm(a);
                }
            }

            boolean notExists = true;

            // With the flag set, an alarm whose name, hour and minute equal those of an existing
            // alarm is skipped; with it clear, every alarm is inserted.
            if(overwrite) {
                for (Alarm alarmExisting : listAlarmExisting) {
                    if (alarmExisting.getName().equals(a.getName())
                            && alarmExisting.getHour() == a.getHour()
                            && alarmExisting.getMinute() == a.getMinute()) {
                        notExists = false;
                        break;
                    }
                }
            }

            if(!notExists){
                continue;
            }

            // Children are inserted only after their alarm's insert returns true; a failed alarm
            // insert ends the loop, so no later entries are processed, the settings entry among
            // them.
            if(DatabaseManager.getInstance().insertAlarm(a)){
                nInserted++;
                if(a.getExecutionList() != null && !a.getExecutionList().isEmpty()) {
                    DatabaseManager.getInstance().insertAllExecution(a.getExecutionList());
                }

                if(a.getAudioList() != null && !a.getAudioList().isEmpty()) {
                    DatabaseManager.getInstance().insertAllAudio(a.getAudioList());
                }

                if(a.getActionList() != null && !a.getActionList().isEmpty()) {
                    DatabaseManager.getInstance().insertAllAction(a.getActionList());
                }
            }else {
                break;
            }
        }

        return nInserted;
    }

    /**
     * Carries one restore's inputs to the background task and brings its count back; the overwrite
     * box is read here, on the thread that builds it, so the task never touches the checkbox.
     */
    class Restore{
        Intent data;
        BackupActivity Bkpactivity;
        Context context;
        boolean overWrite;
        /**
         * Stays 0 when nothing could be read or nothing was inserted, and the toast then reports
         * 0.
         */
        int nAlarmsInserted = 0;

        Restore(Intent data, BackupActivity bkpactivity, Context context){
            this.data = data;
            this.Bkpactivity = bkpactivity;
            this.context = context;
            this.overWrite = bkpactivity.cbOverwrite.isChecked();
        }
    }


    /**
     * Runs the restore off the UI thread: doInBackground reads and inserts, and onPostExecute,
     * back on the UI thread, reschedules the alarms and undoes what onActivityResult set up.
     */
    public static class RestoreAlarm extends AsyncTask<Restore, Integer, Restore> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Restore doInBackground(Restore... r) {
            Uri uri = r[0].data.getData();
            // Reading and inserting go through the activity held in the Restore, so they use its
            // xStream and pref.
            List<Alarm> listLoaded = r[0].Bkpactivity.readUriData(uri);
            if (listLoaded != null) {
                int nInserted = r[0].Bkpactivity.insertAlarms(listLoaded, r[0].overWrite);
                if (nInserted > 0) {
                    r[0].nAlarmsInserted = nInserted;
                }
            }
            return r[0];
        }

        @Override
        protected void onPostExecute(Restore r) {
            // Alarms are rescheduled after every restore, whether or not any were inserted.
            new RedefineAllAlarms().execute(r.context);

            String message = String.format(r.context.getString(R.string.inserted_records), String.valueOf(r.nAlarmsInserted));
            Toast.makeText(r.context, message, Toast.LENGTH_SHORT).show();
            r.Bkpactivity.isRestoring = false;
            r.Bkpactivity.pbRestoring.setVisibility(View.GONE);
            r.Bkpactivity.tvRestoring.setVisibility(View.GONE);
            ((Vibrator)r.context.getSystemService(Activity.VIBRATOR_SERVICE)).vibrate(new long[]{0, 2000}, -1);
            r.Bkpactivity.win.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            super.onPostExecute(r);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // A cancelled picker gives a result other than RESULT_OK and changes nothing.
        if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (resultData != null) {
                win = this.getWindow();
                // The screen stays on and the progress views stay visible until
                // RestoreAlarm.onPostExecute reverses both.
                win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                isRestoring = true;
                pbRestoring.setVisibility(View.VISIBLE);
                tvRestoring.setVisibility(View.VISIBLE);

                new RestoreAlarm().execute(new Restore(resultData, this, this));
            }
        }else if (requestCode == WRITE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (resultData != null) {
                Uri uri = resultData.getData();
                // The backup is written here on the UI thread, and the toast reports
                // writeDataUri's result.
                if(writeDataUri(uri)){
                    Toast.makeText(this, getString(R.string.backup_ok), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getString(R.string.backup_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Leaving during a restore is refused, and because onOptionsItemSelected routes the Up
        // button here, Up is refused too.
        if(isRestoring){
            Toast.makeText(this, R.string.wait_restore, Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_backup:
                if(isRestoring){
                    Toast.makeText(this, R.string.wait_restore, Toast.LENGTH_SHORT).show();
                } else {
                    backup();
                }
                break;
            case R.id.btn_restore:
                if(isRestoring){
                    Toast.makeText(this, R.string.wait_restore, Toast.LENGTH_SHORT).show();
                } else {
                    restore();
                }
                break;
            case R.id.tv_restore_help:
                AlertDialog.Builder alertBld = new AlertDialog.Builder(this);
                alertBld.setTitle(R.string.alert_tit_overwrite_help);
                alertBld.setMessage(R.string.alert_msg_overwrite_help);
                alertBld.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                final Dialog d = alertBld.create();
                d.show();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // pref is set first because the theme, savePreferences and writeDataUri all read it; the
        // theme is applied before super.onCreate so the views are built with it.
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        new Utilities().setAppTheme(pref, this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        findViews();

        xStream.alias("alarm", Alarm.class);
        xStream.alias("alarms", AlarmList.class);

        xStream.alias("execution", Execution.class);
        xStream.alias("executions", ExecutionList.class);

        xStream.alias("audio", Audio.class);
        xStream.alias("audios", AudioList.class);

        xStream.alias("action", Action.class);
        xStream.alias("actions", ActionList.class);

        // Implicit collections put each list's items directly under the parent element, with no
        // wrapping list element.
        xStream.addImplicitCollection(AlarmList.class, "list");
        xStream.addImplicitCollection(ExecutionList.class, "list");
        xStream.addImplicitCollection(AudioList.class, "list");
        xStream.addImplicitCollection(ActionList.class, "list");

        String[] formats = {"HHmmss"};
        xStream.registerConverter(new DateConverter("yyyy-MM-dd" + "HHmmss", formats));

        // The default security setup plus this wildcard limits the classes fromXML may create to
        // XStream's default permitted types and those under the app's package and its subpackages.
        XStream.setupDefaultSecurity(xStream);
        xStream.allowTypesByWildcard(new String[]{"br.com.dalvibex.alarmandpillreminder.**"});
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        // Up is consumed here; any other item goes to the superclass.
        return item.getItemId() == android.R.id.home || super.onOptionsItemSelected(item);
    }

    /**
     * The settings that a backup carries, with the defaults of those the user never changed.
     */
    public static JSONObject getJsonPreference(SharedPreferences pref) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // These defaults fill in any setting the user never changed, so a backup always holds all
        // fifteen keys that savePreferences requires.
        jsonObject.put("delay_time", pref.getInt("delay_time", 10));
        jsonObject.put("use_alarm_volume_for_notification", pref.getBoolean("use_alarm_volume_for_notification", true));
        jsonObject.put("increase_volume_time", pref.getString("increase_volume_time", "0"));
        jsonObject.put("times_to_play_notification", pref.getString("times_to_play_notification", "1"));
        jsonObject.put("hour_format", pref.getString("hour_format", "0"));
        jsonObject.put("date_format", pref.getString("date_format", "0"));
        jsonObject.put("app_theme", pref.getString("app_theme", "0"));
        jsonObject.put("line_style", pref.getString("line_style", "1"));
        jsonObject.put("show_notif_before", pref.getString("show_notif_before", "3"));
        jsonObject.put("week_start_in", pref.getString("week_start_in", "0"));
        jsonObject.put("auto_silence", pref.getString("auto_silence", "2"));
        jsonObject.put("exit_method", pref.getString("exit_method", "0"));
        jsonObject.put("sleep_time_begin", pref.getString("sleep_time_begin", ""));
        jsonObject.put("sleep_time_end", pref.getString("sleep_time_end", ""));
        jsonObject.put("has_sleep_time", pref.getBoolean("has_sleep_time", false));
        return jsonObject;
    }

    /**
     * Gathers the alarms with their executions, audios and actions, appends the settings
     * pseudo-alarm and writes them as one AlarmList XML. It returns true only when the stream
     * opened and serializing and writing threw nothing.
     */
    public boolean writeDataUri(Uri uri){
        boolean success = true;

        JSONObject jsonObject = new JSONObject();
        Alarm configAlarm = new Alarm();
        try {
            jsonObject = getJsonPreference(pref);


            // the settings are stored Base64-encoded in the notes of a pseudo-alarm
            configAlarm.setName(NAME_ALARM_PREFERENCE);
            // Base64.DEFAULT turns the JSON into ASCII text, broken into lines, that
            // savePreferences decodes back.
            byte[] data = Base64.encode(jsonObject.toString().getBytes(), Base64.DEFAULT);
            configAlarm.setNotes(new String(data));
        } catch (JSONException e){
            e.printStackTrace();
        }

        DatabaseManager.init(this);
        // The only-active box decides which alarms are read; each alarm's children are then loaded
        // by its id.
        List<Alarm> listAlarms = DatabaseManager.getInstance().findAllAlarm(cbOnlyActive.isChecked(), this);
        for(int i = 0; i < listAlarms.size(); i++){
            listAlarms.get(i).setExecutionList(DatabaseManager.getInstance().findAllExecution(listAlarms.get(i).getId()));
            listAlarms.get(i).setAudioList(DatabaseManager.getInstance().findAllAudio(listAlarms.get(i).getId()));
            listAlarms.get(i).setActionList(DatabaseManager.getInstance().findAllAction(listAlarms.get(i).getId()));
        }
        // The settings entry goes last, so on restore it is met only after all real alarms.
        listAlarms.add(configAlarm);
        try {
            ParcelFileDescriptor parcelFileDescriptor =
                    getContentResolver().openFileDescriptor(uri, "w");

            FileOutputStream fileOutputStream = null;
            if (parcelFileDescriptor != null) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                fileOutputStream = new FileOutputStream(fileDescriptor);
            }
            if(fileOutputStream != null) {
                AlarmList alarmList = new AlarmList();
                alarmList.list = listAlarms;
                try {
                    // These are the same fields getAlarmString omits, and they are registered
                    // again on each backup before serializing.
                    xStream.omitField(Execution.class, "alarm");

                    xStream.omitField(Alarm.class, "executionTotal");
                    xStream.omitField(Alarm.class, "executionNumber");
                    xStream.omitField(Alarm.class, "lastExecution");
                    xStream.omitField(Alarm.class, "nextExecution");

                    xStream.omitField(Audio.class, "alarm");
                    xStream.omitField(Audio.class, "playing");
                    xStream.omitField(Audio.class, "audioId");

                    xStream.omitField(Action.class, "alarm");
                    xStream.omitField(Action.class, "id");

                    fileOutputStream.write(xStream.toXML(alarmList).getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                }
                fileOutputStream.close();
                parcelFileDescriptor.close();
                return success;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached when no output stream could be opened or an IOException was thrown, including
        // one from closing.
        return false;
    }
}
