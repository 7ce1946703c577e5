/*
 * Full-screen alert for an alarm of the alarm type, shown over the lock screen and turning the
 * screen on. bind loads the alarm named in the intent, and rebinds when a new intent arrives. Stop
 * and mute go to the notification receivers. Snooze stops AlertService, re-arms the alarm through
 * AlarmDefinitions.delayAlarm and shows a per-second countdown driven by tick on the main-thread
 * handler. A broadcast from AlertService closes the screen when it names the alarm shown here.
 */
package br.com.dalvibex.alarmandpillreminder;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import br.com.dalvibex.alarmandpillreminder.Util.BillOperations;
import br.com.dalvibex.alarmandpillreminder.Util.NativeAdOperation;
import br.com.dalvibex.alarmandpillreminder.databinding.ActivityAlertBinding;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Alarm;
import br.com.dalvibex.alarmandpillreminder.dbHelper.DatabaseManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Calendar;

/**
 * The full-screen alert of an alarm of the alarm type: stop, mute or snooze it.
 */
public class AlertActivity extends BaseActivity {
    private ActivityAlertBinding binding;
    private SharedPreferences pref;
    private BillOperations billOperations;
    private NativeAdOperation nativeAdOperation;
    private Alarm alarm;
    /**
     * -1 until bind reads the intent; it is the key for finishReceiver and for every action sent.
     */
    private int idAlarm = -1;
    private String alertMoment;
    private Calendar delayUntil;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Refreshes the clock every second and, while snoozed, the countdown. A snooze ending in 605 s
     * shows 0 h 10 min 5 s, and Math.max holds it at zero once the time has passed. The loop
     * reposts itself until onDestroy clears the handler.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Calendar now = Calendar.getInstance();
            binding.tvAlertNow.setText(Utilities.formatedHour(now, AlertActivity.this));
            if (delayUntil != null) {
                long seconds = Math.max(0, (delayUntil.getTimeInMillis() - now.getTimeInMillis()) / 1000);
                binding.tvAdiarTimer.setText(Utilities.formatedHourMinuteSecond(seconds / 3600, seconds / 60 % 60, seconds % 60));
            }
            handler.postDelayed(this, 1000);
        }
    };

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // AlertService broadcasts finishes for any alarm, so only one for the alarm on screen
            // closes it.
            if (intent.getIntExtra("ID_ALARM", -1) == idAlarm)
                finish();
        }
    };

    public static FirebaseRemoteConfig getRemoteConfig() {
        return FirebaseRemoteConfig.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme must be set before super.onCreate for it to apply to this window.
        new Utilities().setAppTheme(pref, this, true);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding = ActivityAlertBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        billOperations = new BillOperations(this, this, pref, false);

        IntentFilter filter = new IntentFilter(AlertService.FINISH_ALERT_ACTIVITY);
        // From Android 13 a runtime receiver must declare whether it is exported. AlertService
        // addresses its broadcast to this package, so not exported is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(finishReceiver, filter);

        binding.btnStopAlert.setOnClickListener(v -> stop());
        binding.btnMuteAlert.setOnClickListener(v -> sendBroadcast(new Intent(this, AlertNotificationMuteReceiver.class)
                .putExtra(AlarmDefinitions.ALARM_ID, idAlarm)
                .putExtra(AlarmDefinitions.ALERT_MOMENT, alertMoment)));
        binding.btnAdiarAlert.setOnClickListener(v -> {
            Calendar until = Calendar.getInstance();
            // The snooze length comes from the "delay_time" preference, 10 minutes when unset.
            until.add(Calendar.MINUTE, pref.getInt("delay_time", 10));
            delay(until);
        });
        binding.btnPlus10.setOnClickListener(v -> {
            // Extends from the current snooze end, not from now, so it relies on delayUntil set by
            // an earlier delay.
            Calendar until = (Calendar) delayUntil.clone();
            until.add(Calendar.MINUTE, 10);
            delay(until);
        });
        binding.btnCancelAdiar.setOnClickListener(v -> stop());
        binding.ivNotes.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle(R.string.notes).setMessage(alarm.getNotes()).setPositiveButton(R.string.ok, null).show());
        binding.ivMore.setOnClickListener(v -> startActivity(new Intent(this, AlarmActivity.class)
                .putExtra("id_alarm", idAlarm).putExtra("newAlarm", false).putExtra("SHOW_NEXT", true)));
        binding.ivRemoveAds.setOnClickListener(v -> billOperations.premiumOptions());
        binding.ivRemoveAds.setVisibility(billOperations.wasAdRemoved() ? View.GONE : View.VISIBLE);

        nativeAdOperation = new NativeAdOperation();
        nativeAdOperation.show(billOperations, this, R.id.rl_banner_top,
                getString(R.string.ads_apr_native_alert), R.layout.native_ad_top);

        // bind may finish the activity when the alarm no longer exists; tick is still posted and
        // is cleared in onDestroy.
        bind(getIntent());
        handler.post(tick);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaced so later getIntent calls see the newest alarm.
        setIntent(intent);
        bind(intent);
    }

    private void bind(Intent intent) {
        idAlarm = intent.getIntExtra(AlarmDefinitions.ALARM_ID, -1);
        DatabaseManager.init(this);
        alarm = DatabaseManager.getInstance().findAlarm(idAlarm);
        if (alarm == null) {
            finish();
            return;
        }
        alertMoment = intent.getStringExtra(AlarmDefinitions.ALERT_MOMENT);
        // Without an alert moment, the alarm's own hour and minute are shown.
        if (alertMoment == null)
            alertMoment = Utilities.formatedHour(alarm.getHour(), alarm.getMinute(), this);
        // Clears any snooze state left from a previous alarm shown in this activity.
        delayUntil = null;
        binding.llDelay.setVisibility(View.GONE);
        binding.btnAdiarAlert.setEnabled(true);
        binding.btnMuteAlert.setEnabled(true);
        binding.tvAlertName.setText(Alarm.getEmoji(alarm) + " " + alarm.getName());
        binding.tvAlertHour.setText(alertMoment);
        binding.tvAlertExecution.setText(AlarmAdapter.getExecText(alarm, this));
        binding.ivNotes.setVisibility(alarm.getNotes() == null || alarm.getNotes().isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Stops the alert, and a pending snooze, through the notification's stop.
     */
    private void stop() {
        sendBroadcast(new Intent(this, AlertNotificationStopReceiver.class).putExtra(AlarmDefinitions.ALARM_ID, idAlarm));
        finish();
    }

    /**
     * Silences the alarm until the given time, when it rings again, and counts down to it.
     */
    private void delay(Calendar until) {
        // Stopping the service silences the sound, vibration and speech before the snooze is
        // armed.
        stopService(new Intent(this, AlertService.class));
        delayUntil = until;
        AlarmDefinitions.delayAlarm(this, alarm, until, alertMoment);
        binding.tvDelayMoment.setText(String.format(getString(R.string.snoozed_until), Utilities.formatedHour(until, this)));
        binding.llDelay.setVisibility(View.VISIBLE);
        binding.btnAdiarAlert.setEnabled(false);
        binding.btnMuteAlert.setEnabled(false);
        // Removing first keeps a single tick loop while the immediate post shows the countdown at
        // once.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    @Override
    protected void onDestroy() {
        // Stops tick, which would otherwise touch the binding after destroy.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(finishReceiver);
        nativeAdOperation.destroy();
        super.onDestroy();
    }
}
