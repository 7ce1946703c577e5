/*
 * Builds a help dialog that, once confirmed, opens an email app addressed to a support address,
 * with or without a diagnostic text file attached. showSupportAlert assembles the dialog message,
 * and its confirm button hands off to redirectToEmailWithLogs or redirectToEmail. The logs path
 * writes a file through generateLogFile, which gathers device details from getDeviceInfo, recent
 * logcat lines from getApplicationLogs and a JSON summary from getAppGenericData. When the email
 * intent cannot be launched, or building it throws, showSupportError shows the address for manual
 * contact. The last support dialog is kept in a static field so dismissAlert can close it later.
 */
package br.com.dalvibex.alarmandpillreminder.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import br.com.dalvibex.alarmandpillreminder.BackupActivity;
import br.com.dalvibex.alarmandpillreminder.BaseActivity;
import br.com.dalvibex.alarmandpillreminder.R;
import br.com.dalvibex.alarmandpillreminder.dbHelper.DatabaseManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class SupportHelper {

    /**
     * Holds the dialog from the most recent showSupportAlert call; each call overwrites it, so
     * dismissAlert only reaches the latest one.
     */
    private static AlertDialog alertDialog;
    /**
     * Fixed name inside the app's external files directory, so each logs request overwrites the
     * previous file instead of piling up copies.
     */
    private static final String LOG_FILE_NAME = "app_error_log.txt";

    /**
     * @param context Contexto da activity
     * @param supportEmail Email para suporte
     * @param emailSubject Assunto específico do email (pode ser null)
     * @param includeLogs Se deve incluir logs na mensagem inicial
     */
    public static void showSupportAlert(Context context, String supportEmail, String emailSubject, boolean includeLogs) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.support_dialog_title));

        // The logs tip is inserted only when includeLogs is true, so the dialog mentions logs
        // exactly when confirming will try to build and attach the log file.
        String message = context.getString(R.string.support_dialog_message) + "\n\n" +
                context.getString(R.string.support_dialog_tips) + "\n" +
                context.getString(R.string.support_tip_screenshot) + "\n";

        if (includeLogs) {
            message += context.getString(R.string.support_tip_logs) + "\n";
        }

        message += "\n" + context.getString(R.string.support_dialog_continue) + "\n" +
                context.getString(R.string.support_dialog_choose_app);

        builder.setMessage(message);
        builder.setIcon(R.drawable.icons8_help_48);

        // Confirm picks its path from the same includeLogs flag; the subject may be null or blank,
        // which both redirect methods treat as no subject.
        builder.setPositiveButton(context.getString(R.string.del_confirm), (dialog, which) -> {
            if (includeLogs) {
                redirectToEmailWithLogs(context, supportEmail, emailSubject);
            } else {
                // Versão simples sem logs
                redirectToEmail(context, supportEmail, emailSubject);
            }
            dialog.dismiss();
        });

        builder.setNegativeButton(context.getString(R.string.del_cancel), (dialog, which) -> {
            dialog.dismiss();
        });

        alertDialog = builder.create();
        alertDialog.show();
    }

    public static void dismissAlert() {
        alertDialog = BaseActivity.dismissAlert(alertDialog);
    }

    /**
     * Versão com logs
     */
    private static void redirectToEmailWithLogs(Context context, String email, String subject) {
        // Any exception here, including getUriForFile rejecting the file path, is caught below and
        // turned into the error dialog instead of escaping the click handler.
        try {
            File logFile = generateLogFile(context);

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // ACTION_SEND with message/rfc822 steers the chooser toward email apps and allows an
            // EXTRA_STREAM attachment, which the mailto-based redirectToEmail does not carry.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});

            // A subject that is null, empty or only spaces such as "  " adds no EXTRA_SUBJECT,
            // leaving the email app's own default.
            if (subject != null && !subject.trim().isEmpty()) {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            }

            // Corpo do email
            String emailBody = context.getString(R.string.email_body_description) + "\n\n" +
                    context.getString(R.string.email_section_issue) + "\n\n\n\n" +
                    context.getString(R.string.email_section_device) + "\n" +
                    getDeviceInfo(context) + "\n\n" +
                    context.getString(R.string.email_logs_attached);

            emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);

            // generateLogFile returns null after a write failure; the email is then offered
            // without an attachment rather than abandoned.
            if (logFile != null && logFile.exists()) {
                // The authority packageName + ".fileprovider" must match a FileProvider declared
                // in the manifest whose paths cover the external files directory, or getUriForFile
                // throws and the catch shows the error dialog.
                Uri fileUri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileprovider", logFile);
                emailIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                // Without this read grant the receiving email app could not open the attachment's
                // content URI.
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // If no installed app can handle the intent, the manual-contact dialog is shown
            // instead of an empty chooser.
            if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(Intent.createChooser(emailIntent,
                        context.getString(R.string.email_chooser_title)));
            } else {
                showSupportError(context, email);
            }

        } catch (Exception e) {
            e.printStackTrace();
            showSupportError(context, email);
        }
    }

    /**
     * Versão simples sem logs
     */
    private static void redirectToEmail(Context context, String supportEmail, String emailSubject) {
        try {
            Intent emailIntent;

            // SENDTO with a mailto: URI targets apps handling that scheme; this path adds no body
            // or attachment.
            emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:" + supportEmail));

            if (emailSubject != null && !emailSubject.trim().isEmpty()) {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            }

            if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(Intent.createChooser(emailIntent,
                        context.getString(R.string.email_chooser_title)));
            } else {
                showSupportError(context, supportEmail);
            }
        } catch (Exception e) {
            showSupportError(context, supportEmail);
        }
    }

    private static File generateLogFile(Context context) {
        // Opening the FileWriter below truncates any earlier file with this name.
        File logFile = new File(context.getExternalFilesDir(null), LOG_FILE_NAME);
        try (FileWriter writer = new FileWriter(logFile)) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            writer.write(context.getString(R.string.log_header_title) + "\n");
            writer.write(context.getString(R.string.log_generated) + ": " +
                    sdf.format(new Date()) + "\n");
            writer.write(context.getString(R.string.log_package) + ": " +
                    context.getPackageName() + "\n\n");

            writer.write(context.getString(R.string.log_device_info) + "\n");
            writer.write(getDeviceInfo(context) + "\n\n");

            writer.write(context.getString(R.string.log_app_logs) + "\n");
            // getApplicationLogs never returns an empty list, since it adds a placeholder or an
            // error line, so this section always has content.
            List<String> logs = getApplicationLogs(context.getPackageName());
            for (String log : logs) {
                writer.write(log + "\n");
            }
            // The preference and alarm summary from getAppGenericData is appended last, on its own
            // line.
            writer.write(getAppGenericData(context)+"\n");

            return logFile;

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads preferences through BackupActivity.getJsonPreference, adds the countAlarms(false) and
     * countAlarms(true) results, the premium flag and the stored PRODUCT value, then returns what
     * CryptoUtil.encrypt produces from the serialized JSON. If any step throws, json is returned
     * as it stood: the empty string if the failure came before serialization, otherwise the
     * serialized text.
     */
    private static String getAppGenericData(Context context) {
        String json = "";
        try {
            //pegar as preferencias
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            JSONObject jo = BackupActivity.getJsonPreference(preferences);

            //número de alarmes, incluido desativados
            DatabaseManager.init(context);
            // init runs with this context before the instance is fetched, so the counts below go
            // through a manager set up in this call.
            DatabaseManager dbm = DatabaseManager.getInstance();
            jo.put("qtt_of_alarms",dbm.countAlarms(false));
            jo.put("qtt_active_alarms",dbm.countAlarms(true));

            //Verificar se o usuário é premium
            jo.put("premium_user",BillOperations.wasAdRemoved(context,preferences));
            // PRODUCT defaults to an empty string when it was never stored.
            jo.put("premium_option",preferences.getString("PRODUCT",""));
            json = jo.toString();
            String enc =CryptoUtil.encrypt(json);

            return enc;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    private static List<String> getApplicationLogs(String packageName) {
        List<String> logs = new ArrayList<>();

        try {
            // Captura os últimos 500 logs de nível warning ou superior
            Process process = Runtime.getRuntime().exec("logcat -d -t 500 *:W");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                logs.add(line);
            }

            bufferedReader.close();
        } catch (IOException e) {
            // Only read failures become a log line; the exception message is kept so the report
            // shows why the section holds no lines.
            logs.add("Error retrieving logs: " + e.getMessage());
        }

        // An empty dump, such as when logcat prints no lines, is replaced by a placeholder line.
        if (logs.isEmpty()) {
            logs.add("No error logs found for this session.");
        }

        return logs;
    }

    private static String getDeviceInfo(Context context) {
        // If the package lookup fails, the version falls back to a localized error string so the
        // rest of the report still builds.
        String version;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName + " (" + pInfo.versionCode + ")";
        } catch (Exception e) {
            version = context.getString(R.string.device_version_error);
        }

        // Produces four lines: manufacturer and model, Android release with API level such as "13
        // (API 33)", app version as "name (code)", and build type. There is no trailing newline,
        // so callers add their own spacing.
        return context.getString(R.string.device_info_device) + ": " +
                Build.MANUFACTURER + " " + Build.MODEL + "\n" +
                context.getString(R.string.device_info_android) + ": " +
                Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n" +
                context.getString(R.string.device_info_app_version) + ": " + version + "\n" +
                context.getString(R.string.device_info_build_type) + ": " +
                Build.TYPE;
    }

    /**
     * Reached from both redirect methods on failure; the address appears in the dialog and in a
     * long toast so the user can still write to it by hand.
     */
    private static void showSupportError(Context context, String email) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.support_error_title));
        builder.setMessage(context.getString(R.string.support_error_message) + "\n\n" +
                context.getString(R.string.support_error_manual) + "\n" +
                email);
        builder.setIcon(android.R.drawable.ic_dialog_alert);

        builder.setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
            dialog.dismiss();
        });

        builder.create().show();

        Toast.makeText(context,
                context.getString(R.string.support_toast_email) + ": " + email,
                Toast.LENGTH_LONG).show();
    }

    // Métodos de conveniência
    public static void showSupportAlert(Context context, String supportEmail, String emailSubject) {
        // Both shorter overloads include logs by default; the two-argument form also passes a null
        // subject.
        showSupportAlert(context, supportEmail, emailSubject, true);
    }

    public static void showSupportAlert(Context context, String supportEmail) {
        showSupportAlert(context, supportEmail, null, true);
    }
}
