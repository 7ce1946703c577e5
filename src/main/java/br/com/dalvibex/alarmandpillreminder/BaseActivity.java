/*
 * Base activity whose onDestroy calls the static dismissAlert of SupportHelper, Utilities,
 * HolidayView and BillOperations before the normal teardown. The two static helpers dismiss a
 * dialog and always return null, so a caller can write field = dismissAlert(field) to close and
 * clear it in one step.
 */
package br.com.dalvibex.alarmandpillreminder;

import android.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import br.com.dalvibex.alarmandpillreminder.Util.BillOperations;
import br.com.dalvibex.alarmandpillreminder.Util.SupportHelper;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onDestroy() {
        // These calls run before super.onDestroy, so they happen while the activity and its window
        // still exist.
        SupportHelper.dismissAlert();
        Utilities.dismissAlert();
        HolidayView.dismissAlert();
        BillOperations.dismissAlert();
        super.onDestroy();
    }

    /**
     * Dismisses only a non-null dialog that is showing, so a null or already closed dialog is a
     * no-op.
     */
    public static AlertDialog dismissAlert(AlertDialog alertDialog) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        return null;
    }

    /**
     * Same as dismissAlert, but for the AndroidX AlertDialog, which is a separate class from
     * android.app.AlertDialog.
     */
    public static androidx.appcompat.app.AlertDialog dismissAlertX(androidx.appcompat.app.AlertDialog alertDialog) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        return null;
    }
}
