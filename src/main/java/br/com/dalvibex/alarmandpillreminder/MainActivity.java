/*
 * Hosts the main alarm list. onCreate sets up the theme, drawer, billing, banner and the daily
 * rescheduling, and every onResume rebuilds the list through loadAlarms. The pref_order and
 * show_next preferences and the showArchived flag are the state that loadAlarms reads. Every menu
 * or drawer action that changes them reloads the list. Row selection for deletion runs through the
 * ActionMode callbacks this class implements, with lIdsSelected, countMark and lHasMark holding
 * the selection until onDestroyActionMode resets them. Back presses close the drawer, leave the
 * archive, or exit by the method stored in exit_method.
 */
package br.com.dalvibex.alarmandpillreminder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.dalvibex.alarmandpillreminder.Util.AdsInitializer;
import br.com.dalvibex.alarmandpillreminder.Util.BillOperations;
import br.com.dalvibex.alarmandpillreminder.Util.NativeAdOperation;
import br.com.dalvibex.alarmandpillreminder.Util.SupportHelper;
import br.com.dalvibex.alarmandpillreminder.databinding.ActivityMainBinding;
import br.com.dalvibex.alarmandpillreminder.databinding.AlertBackAlarmBinding;
import br.com.dalvibex.alarmandpillreminder.dbHelper.Alarm;
import br.com.dalvibex.alarmandpillreminder.dbHelper.DatabaseManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The screen the app starts on: the list of alarms (or of the archived ones), with the selection
 * of rows for deletion, the drawer to settings, support and premium, and the exit.
 */
public class MainActivity extends BaseActivity implements ActionMode.Callback {
    /**
     * Window in milliseconds for the press-twice exit. A second Back within 2000 ms of the one
     * that showed the toast finishes the activity.
     */
    private static final long BACK_TWICE_INTERVAL = 2000;

    /**
     * Set in onCreate from the theme value that Utilities.setAppTheme returns; true only when that
     * value is "0".
     */
    boolean isDark;
    boolean lHasMark = false;
    /**
     * Non-null only while the selection mode is open. loadAlarms ends it before replacing the
     * adapter, and onDestroyActionMode sets it back to null.
     */
    ActionMode actionMode;
    /**
     * Ids of the rows marked for deletion. The delete action iterates over a copy of this list,
     * and ending the selection mode clears it.
     */
    List<Integer> lIdsSelected = new ArrayList<>();
    int countMark = 0;
    List<Alarm> lAlarms = new ArrayList<>();
    AlarmAdapter adapter;
    /**
     * When true the list shows archived alarms. The drawer toggles it, and Back resets it to
     * false.
     */
    boolean showArchived = false;

    private ActivityMainBinding binding;
    private SharedPreferences pref;
    private BillOperations billOperations;
    private NativeAdOperation exitAdOperation;
    private AlertDialog exitDialog;
    /**
     * Time of the last Back press that only showed the press-again toast; 0 until the first such
     * press.
     */
    private long lastBackPress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences and theme are set up before super.onCreate and before any view is inflated,
        // so the chosen theme applies to this screen.
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        isDark = "0".equals(new Utilities().setAppTheme(pref, this, true));
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.activityMain, binding.toolbar,
                R.string.open_menu, R.string.close_menu);
        binding.activityMain.addDrawerListener(toggle);
        toggle.syncState();
        binding.navView.setNavigationItemSelectedListener(this::onNavigationItemSelected);
        binding.rvAlarms.setLayoutManager(new LinearLayoutManager(this));

        // refreshPurchase is true, so the PRODUCT preference is rewritten from the billing state
        // every time this screen is created.
        billOperations = new BillOperations(this, this, pref, true);
        // showOnlyWhenLoaded is false, so the banner container is visible at once unless premium
        // removed the ads, and it is hidden if the load fails.
        setAdMobAds(billOperations, this, this, R.id.banner_bottom_main, R.string.ads_apr_alarm_banner, false, null);
        AdsInitializer.initialize(this);
        // redefineNow is false, so this only arms the daily run for the next 00:05; the alarms
        // themselves are not rescheduled here.
        SetAllAlarmsEveryday.setRepeatingAlarm(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so that alarms added, edited or deleted in other screens appear
        // in the list.
        loadAlarms();
    }

    /**
     * Reads the alarms of the list shown, in the chosen order, into a new adapter.
     */
    void loadAlarms() {
        // Any open selection is ended first because its marks belong to the adapter that is about
        // to be replaced.
        if (actionMode != null)
            actionMode.finish();
        DatabaseManager.init(this);
        // The third argument picks the archived or the active alarms, following showArchived.
        lAlarms = DatabaseManager.getInstance().findAllAlarm(false, this, showArchived);
        // A missing or unknown order falls through to the default branch of sortAlarms.
        sortAlarms(lAlarms, pref.getString("pref_order", Alarm.orderDefault));
        adapter = new AlarmAdapter(lAlarms, this, this);
        binding.rvAlarms.setAdapter(adapter);
        binding.hintText.setText(showArchived ? R.string.hint_no_archived : R.string.hint_no_alarm);
        // The hint is visible only when the list is empty, and its text matches whichever list is
        // being shown.
        binding.hintText.setVisibility(lAlarms.isEmpty() ? View.VISIBLE : View.GONE);
        setTitle(showArchived ? R.string.archived_alarms : R.string.app_name);
    }

    /**
     * Sorts the list in place. order_hour uses Alarm's natural ordering. Any value not matched,
     * including order_next itself, uses alarmNextComparator.
     */
    static void sortAlarms(List<Alarm> alarms, String order) {
        switch (order) {
            case Alarm.order_name:
                Collections.sort(alarms, Alarm.alarmNameComparator);
                break;
            case Alarm.order_last:
                Collections.sort(alarms, Alarm.alarmLastComparator);
                break;
            case Alarm.order_hour:
                Collections.sort(alarms);
                break;
            default:
                Collections.sort(alarms, Alarm.alarmNextComparator);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Checks the entry for the stored order, with the same fallback to order_next as
        // sortAlarms, so the menu and the list agree.
        switch (pref.getString("pref_order", Alarm.orderDefault)) {
            case Alarm.order_name:
                menu.findItem(R.id.order_name).setChecked(true);
                break;
            case Alarm.order_last:
                menu.findItem(R.id.order_last).setChecked(true);
                break;
            case Alarm.order_hour:
                menu.findItem(R.id.order_hour).setChecked(true);
                break;
            default:
                menu.findItem(R.id.order_next).setChecked(true);
                break;
        }
        // show_next counts as true when it was never stored.
        menu.findItem(R.id.action_show_next).setChecked(pref.getBoolean("show_next", true));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                startActivity(new Intent(this, AlarmActivity.class));
                return true;
            case R.id.order_name:
                return setOrder(item, Alarm.order_name);
            case R.id.order_next:
                return setOrder(item, Alarm.order_next);
            case R.id.order_last:
                return setOrder(item, Alarm.order_last);
            case R.id.order_hour:
                return setOrder(item, Alarm.order_hour);
            case R.id.action_show_next:
                // A checkable menu item does not toggle itself, so the new state is set here,
                // stored, and the list rebuilt.
                item.setChecked(!item.isChecked());
                pref.edit().putBoolean("show_next", item.isChecked()).apply();
                loadAlarms();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the order and rebuilds the list. It always returns true so that the caller reports
     * the item as handled.
     */
    private boolean setOrder(MenuItem item, String order) {
        item.setChecked(true);
        pref.edit().putString("pref_order", order).apply();
        loadAlarms();
        return true;
    }

    /**
     * Every item, known or not, closes the drawer afterwards and is reported as handled.
     */
    private boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_settings:
                startActivity(new Intent(this, Settings.class));
                break;
            case R.id.nav_archived:
                // A toggle, so choosing the archived entry again goes back to the active alarms.
                showArchived = !showArchived;
                loadAlarms();
                break;
            case R.id.nav_support:
                SupportHelper.showSupportAlert(this, getString(R.string.support_email));
                break;
            case R.id.nav_premium:
                billOperations.premiumOptions();
                break;
        }
        binding.activityMain.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back unwinds one level at a time: first an open drawer, then the archived view, and only
        // after that the exit.
        if (binding.activityMain.isDrawerOpen(GravityCompat.START)) {
            binding.activityMain.closeDrawer(GravityCompat.START);
        } else if (showArchived) {
            showArchived = false;
            loadAlarms();
        } else {
            // exit_method "1" needs a second press inside BACK_TWICE_INTERVAL, and "2" exits at
            // once. Any other value shows the confirmation dialog.
            switch (pref.getString("exit_method", Settings.defaultExitMethod)) {
                case "1":
                    long now = System.currentTimeMillis();
                    // For example, presses at 10000 and 11500 ms are 1500 ms apart, which is less
                    // than 2000, so the second one finishes. A press at 13000 instead would only
                    // restart the window.
                    if (now - lastBackPress < BACK_TWICE_INTERVAL) {
                        finish();
                    } else {
                        lastBackPress = now;
                        Toast.makeText(this, R.string.press_back_again, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "2":
                    finish();
                    break;
                default:
                    showExitDialog();
                    break;
            }
        }
    }

    /**
     * Asks before leaving, with a native ad; its other button changes the exit method.
     */
    private void showExitDialog() {
        AlertBackAlarmBinding exitBinding = AlertBackAlarmBinding.inflate(getLayoutInflater());
        // Kept in a field so that onDestroy can dismiss it if the activity goes away while the
        // dialog is showing.
        exitDialog = new AlertDialog.Builder(this).setView(exitBinding.getRoot()).create();
        exitBinding.btnPositive.setOnClickListener(v -> {
            exitDialog.dismiss();
            finish();
        });
        exitBinding.btnNegative.setOnClickListener(v -> {
            exitDialog.dismiss();
            // A Settings instance is built with this activity and billOperations before its static
            // exitMethodAlert runs. The exit_method it stores is what onBackPressed reads.
            new Settings(this, billOperations);
            Settings.exitMethodAlert(pref);
        });
        exitBinding.btnCancel.setOnClickListener(v -> exitDialog.dismiss());
        // The native ad fills rLayoutMain, using a separate layout in portrait. It is kept in a
        // field so that onDestroy can release it.
        exitAdOperation = new NativeAdOperation();
        exitAdOperation.setPortraitLayout(R.layout.native_ad_exit_portrait);
        exitAdOperation.attach(billOperations, getLayoutInflater(), exitBinding.rLayoutMain, R.layout.native_ad_exit);
        exitAdOperation.loadAfterCreate(getString(R.string.ads_apr_native_exit));
        exitDialog.show();
    }

    @Override
    protected void onDestroy() {
        // The exit dialog and its ad are released before super.onDestroy. exitAdOperation stays
        // null if the dialog never opened.
        exitDialog = BaseActivity.dismissAlertX(exitDialog);
        if (exitAdOperation != null)
            exitAdOperation.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returns false because the action menu is never changed after it is created.
        return false;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        // Only the delete item is handled. Deletion waits for confirmation, and cancelling leaves
        // the selection mode open.
        if (item.getItemId() != R.id.action_delete_selected)
            return false;
        new AlertDialog.Builder(this)
                .setMessage(R.string.confirm_delete_selected)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.del_confirm, (dialog, which) -> {
                    DatabaseManager.init(this);
                    DatabaseManager db = DatabaseManager.getInstance();
                    // Ids whose alarm is no longer in the database are skipped. Each deletion also
                    // receives that alarm's audio records.
                    for (int id : new ArrayList<>(lIdsSelected)) {
                        Alarm alarm = db.findAlarm(id);
                        if (alarm != null)
                            AlarmActivity.deleteAlarm(alarm, this, db.findAllAudio(id));
                    }
                    // Ending the mode runs onDestroyActionMode, which clears the selection. The
                    // list is then rebuilt from the database without the deleted alarms.
                    mode.finish();
                    loadAlarms();
                })
                .show();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Resets all selection state and unmarks every loaded alarm, then redraws all rows so that
        // no mark stays visible.
        actionMode = null;
        lHasMark = false;
        countMark = 0;
        lIdsSelected.clear();
        for (Alarm alarm : lAlarms)
            alarm.setMarked(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * What the colours and marks of the rows mean.
     */
    public static void showAlertLegend(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.legend_title)
                .setMessage(R.string.legend_message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Asks for the storage permission that playing a tone from external storage needs.
     */
    public static void checkForPermission(Activity activity) {
        // Asks only when the permission is not already granted, showing the reason as a toast
        // first. The request uses code 2.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(activity, R.string.permission_storage_msg, Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
        }
    }

    /**
     * A banner in the container unless the ads were removed. With showOnlyWhenLoaded the
     * container stays hidden until an ad arrives; it is hidden whenever the load fails.
     */
    public static void setAdMobAds(BillOperations billOperations, Context context, Activity activity,
                                   @IdRes int containerId, @StringRes int adUnitRes,
                                   boolean showOnlyWhenLoaded, final AdListener adListener) {
        // A layout without this container makes the call do nothing.
        final ViewGroup container = activity.findViewById(containerId);
        if (container == null)
            return;
        // With premium the container is hidden and no AdView is created.
        if (billOperations.wasAdRemoved()) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(showOnlyWhenLoaded ? View.GONE : View.VISIBLE);
        AdView adView = new AdView(context);
        adView.setAdSize(Utilities.defaultAdSizeBanner(activity));
        adView.setAdUnitId(context.getString(adUnitRes));
        // This listener switches the container's visibility and forwards both events to the
        // caller's listener when one was given.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
                if (adListener != null)
                    adListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                container.setVisibility(View.GONE);
                if (adListener != null)
                    adListener.onAdFailedToLoad(loadAdError);
            }
        });
        container.addView(adView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        adView.loadAd(new AdRequest.Builder().build());
    }
}
