/*
 * Shows an auto-silence duration dialog with minute and second pickers plus a checkbox meaning
 * never, and reports the choice to a listener as whole seconds. showTimePickerDialog builds the
 * view with createDialogView, finds the widgets again through the framework IDs assigned there,
 * and on confirm passes either neverAutoSilence or minutes*60+seconds. The cancel button and
 * cancelling the dialog both call onCancel. The created dialog is kept in a static field so
 * dismissAlert can close it.
 */
package br.com.dalvibex.alarmandpillreminder.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import br.com.dalvibex.alarmandpillreminder.BaseActivity;
import br.com.dalvibex.alarmandpillreminder.R;

public class TimePickerDialog {

    static AlertDialog alertCreate;

    /**
     * Sentinel for never; the pickers top out at 59*60+59 = 3599 seconds, so 9999 cannot come from
     * a picked time.
     */
    public static final int neverAutoSilence = 9999;

    /**
     * onTimeSelected receives seconds or neverAutoSilence; onCancel fires for the cancel button or
     * when the dialog is cancelled.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(int seconds);
        void onCancel();
    }

    public static void showTimePickerDialog(Context context, int currentSeconds,
                                            OnTimeSelectedListener listener) {
        View dialogView = createDialogView(context, currentSeconds);
        // These lookups work only because createDialogView gives its widgets these same
        // android.R.id values.
        NumberPicker minutePicker = dialogView.findViewById(android.R.id.text1);
        NumberPicker secondPicker = dialogView.findViewById(android.R.id.text2);
        CheckBox noAutoSilenceCheckBox = dialogView.findViewById(android.R.id.checkbox);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.auto_silence))
                .setView(dialogView)
                .setPositiveButton(context.getString(R.string.confirm), (dialog, which) -> {
                    int result;
                    // When never is checked, the picker values are ignored even though they keep
                    // whatever was last shown.
                    if (noAutoSilenceCheckBox.isChecked()) {
                        result = neverAutoSilence;
                    } else {
                        // For example, 2 minutes and 5 seconds give 125.
                        result = minutePicker.getValue() * 60 + secondPicker.getValue();
                    }
                    listener.onTimeSelected(result);
                })
                .setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> {
                    listener.onCancel();
                })
                .setOnCancelListener(dialog -> listener.onCancel());
        alertCreate=builder.create();
        try {
            alertCreate.show();
        }catch (Exception e){

        }


    }

    public static void dismissAlert(){
        alertCreate=BaseActivity.dismissAlert(alertCreate);

    }

    private static View createDialogView(Context context, int currentSeconds) {
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setPadding(50, 20, 50, 20);

        LinearLayout pickersLayout = new LinearLayout(context);
        pickersLayout.setOrientation(LinearLayout.HORIZONTAL);
        pickersLayout.setGravity(Gravity.CENTER);

        NumberPicker minutePicker = new NumberPicker(context);
        // Framework IDs are reused so showTimePickerDialog can find these views in the returned
        // layout without an XML layout file.
        minutePicker.setId(android.R.id.text1);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);

        NumberPicker secondPicker = new NumberPicker(context);
        secondPicker.setId(android.R.id.text2);
        secondPicker.setMinValue(0);
        secondPicker.setMaxValue(59);

        CheckBox noAutoSilenceCheckBox = new CheckBox(context);
        noAutoSilenceCheckBox.setId(android.R.id.checkbox);
        noAutoSilenceCheckBox.setText(context.getString(R.string.str_never));
        noAutoSilenceCheckBox.setPadding(0, 30, 0, 0);

        // Define os valores iniciais
        if (currentSeconds == neverAutoSilence) {
            // For the never sentinel the checkbox starts checked with the pickers disabled, and
            // the pickers are seeded with a 10:00 default so unchecking shows a usable time.
            noAutoSilenceCheckBox.setChecked(true);
            minutePicker.setEnabled(false);
            secondPicker.setEnabled(false);
            currentSeconds = 600; // 10 minutos como padrão
        }

        // For example, 125 seconds splits into 2 minutes and 5 seconds.
        int minutes = currentSeconds / 60;
        int seconds = currentSeconds % 60;

        // Minutes are clamped because the picker tops out at 59: 4000 seconds gives 66 minutes,
        // shown as 59 with 40 seconds.
        minutePicker.setValue(Math.min(minutes, 59));
        secondPicker.setValue(seconds);

        TextView minuteLabel = new TextView(context);
        minuteLabel.setText("m");
        minuteLabel.setPadding(10, 0, 20, 0);
        minuteLabel.setGravity(Gravity.CENTER);

        TextView secondLabel = new TextView(context);
        secondLabel.setText("s");
        secondLabel.setPadding(10, 0, 10, 0);
        secondLabel.setGravity(Gravity.CENTER);

        pickersLayout.addView(minutePicker);
        pickersLayout.addView(minuteLabel);
        pickersLayout.addView(secondPicker);
        pickersLayout.addView(secondLabel);

        // Listener do CheckBox
        noAutoSilenceCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Keeps the pickers disabled exactly while never is checked, matching the confirm rule
            // that ignores their values then.
            minutePicker.setEnabled(!isChecked);
            secondPicker.setEnabled(!isChecked);
        });

        mainLayout.addView(pickersLayout);
        mainLayout.addView(noAutoSilenceCheckBox);

        return mainLayout;
    }
}
