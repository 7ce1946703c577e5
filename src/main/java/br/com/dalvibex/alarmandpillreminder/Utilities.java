/*
 * Static helpers for the app's date and time display, pending-intent flags, keyboard hiding,
 * logging and alert dialogs, plus instance methods for theme and attribute lookup. Date and hour
 * formatting read the user's "date_format" and "hour_format" values from the default shared
 * preferences. getDateFormat supplies the pattern that dateFormatterVw and dateFormatterVwDDMM
 * build on, and is24HourFormat decides whether formatedHour pads 24-hour numbers or uses the
 * shared 12-hour formatter. showAlert keeps the last dialog it opened in a static field so that
 * dismissAlert can close it.
 */
package br.com.dalvibex.alarmandpillreminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utilities extends AppCompatActivity {
    public static SimpleDateFormat dateFormatterVwDD = new SimpleDateFormat("dd", Locale.getDefault());
    public static int position = 0;
    /**
     * Both 12-hour formatters take the default locale once, when the class loads; a later locale
     * change does not reach them.
     */
    private static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
    private static SimpleDateFormat hourMinuteSecondFormat = new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault());
    /**
     * The dialog most recently opened by showAlert; each new call overwrites it.
     */
    private static AlertDialog alertDialog;

    /**
     * Scales by display density and rounds: 16 dp at density 2.0 gives 32 px, and 15 dp at 1.5
     * gives 22.5, which rounds to 23.
     */
    public static int DPToPixel(@NonNull Context context, int dPI) {
        Resources r = context.getResources();
        return Math.round(dPI * r.getDisplayMetrics().density);
    }

    /**
     * Compact year, month and day with no separators, which keeps the strings in date order when
     * sorted.
     */
    public static String DTOS(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return format.format(date);
    }

    /**
     * 24-hour timestamp that uses only underscores and dashes, with no slashes or colons.
     */
    public static String DTOSHM(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
        return format.format(date);
    }

    /**
     * Puts the abbreviated weekday in front of the user's date pattern, so "dd/MM/yyyy" becomes
     * "EEE, dd/MM/yyyy".
     */
    public static SimpleDateFormat dateFormatterVw(Context context) {
        String pattern = "EEE, " + getDateFormat(context);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf;
    }

    /**
     * Drops the year and its separator from the user's date pattern, so "dd/MM/yyyy" becomes
     * "dd/MM" and "yyyy-MM-dd" becomes "MM-dd".
     */
    public static SimpleDateFormat dateFormatterVwDDMM(Context context) {
        // When getDateFormat returns an empty pattern, the result is still empty and the formatter
        // produces an empty string.
        String pattern = getDateFormat(context).replaceAll("[^dM]?y+[^dM]?", "");
        System.out.println("pattern: " + pattern);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf;
    }

    /**
     * Returns a fixed 320 by 60 ad size.
     */
    public static com.google.android.gms.ads.AdSize defaultAdSizeBanner(@NonNull Activity activity) {
        AdSize defaultAd = new AdSize(320, 60);

        //Defining screen width
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        return defaultAd;
    }

    /**
     * Joins the weekday-prefixed date and the preference-aware hour, separated by a newline or a
     * single space.
     */
    public static String formatedDayAndHour(Calendar calendar, boolean addNewLine, Context context) {
        String txt = "";
        txt += dateFormatterVw(context).format(calendar.getTime());
        if (addNewLine) {
            txt += "\n";
        } else {
            txt += " ";
        }

        txt += formatedHour(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), context);
        return txt;
    }

    /**
     * In 24-hour mode, 9 and 5 give "09:05". Otherwise the hour and minute are set on today's
     * calendar and only those fields are formatted, as in "09:05 AM", with the marker text
     * following the default locale.
     */
    public static String formatedHour(int hourOfDay, int min, Context context) {
        String hour = "";
        if (is24HourFormat(context)) {
            hour = String.format(Locale.US, "%02d", hourOfDay) + ":" + String.format(Locale.US, "%02d", min);
        } else {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, hourOfDay);
            c.set(Calendar.MINUTE, min);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            hour = hourMinuteFormat.format(c.getTime());
        }
        return hour;
    }

    public static String formatedHour(Calendar calendar, Context context) {
        String txt = "";
        txt += formatedHour(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), context);
        return txt;
    }

    /**
     * Pads each part to at least two digits; larger values simply widen, so 125 hours gives
     * "125:...".
     */
    public static String formatedHourMinuteSecond(long hour, long minute, long second) {
        String txt = "";
        txt += String.format(Locale.US, "%02d", hour) + ":";
        txt += String.format(Locale.US, "%02d", minute) + ":" + String.format(Locale.US, "%02d", second);
        return txt;
    }

    public static String formatedHourSecond(Calendar calendar, Context context) {
        if (is24HourFormat(context)) {
            return String.format(Locale.US, "%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format(Locale.US, "%02d", calendar.get(Calendar.MINUTE)) + ":" + String.format(Locale.US, "%02d", calendar.get(Calendar.SECOND));
        } else {
            return hourMinuteSecondFormat.format(calendar.getTime());
        }
    }

    /**
     * Setting "0" normalizes the locale's short date pattern. For example, "M/d/yy" becomes
     * "M/d/yyyy", then "MM/d/yyyy", then "MM/dd/yyyy". Any unrecognized stored value gives an
     * empty pattern. If an exception happens before a case assigns a value, the "dd/MM/yyyy"
     * default is kept.
     */
    public static String getDateFormat(Context context) {
        String format = "dd/MM/yyyy";
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            switch (pref.getString("date_format", "0")) {
                case "0":
                    SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
                    format = sdf.toPattern();
                    format = format.replaceAll("y+", "yyyy");
                    format = format.replaceAll("[mM]+", "MM");
                    format = format.replaceAll("[dD]+", "dd");
                    //todo fazer uma tradução da data pra converter caso seja algum pais q o formato nao tenha sido definido
                    break;
                case "1":
                    format = "dd/MM/yyyy";
                    break;
                case "2":
                    format = "MM/dd/yyyy";
                    break;
                case "3":
                    format = "yyyy-MM-dd";
                    break;
                default:
                    format = "";
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format;
    }

    public static int getPendingIntentFlag() {
        return getPendingIntentFlag(0);
    }

    /**
     * A flag of zero or less is replaced by FLAG_UPDATE_CURRENT. From API 23, FLAG_IMMUTABLE is
     * ORed in, so FLAG_ONE_SHOT comes back as FLAG_ONE_SHOT | FLAG_IMMUTABLE.
     */
    public static int getPendingIntentFlag(int aFlag) {
        if (aFlag <= 0) {
            aFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            aFlag = aFlag | PendingIntent.FLAG_IMMUTABLE;
        }

        return aFlag;
    }

    /**
     * Uses the view's window token, so the view must be attached to a window for the call to find
     * the keyboard's window.
     */
    public static void hideSoftKeyboard(View view, Context context) {
        InputMethodManager im = (InputMethodManager) context.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns false for a null context, for a preference read that throws, or for any stored value
     * other than "0", "1" or "2"; "0" follows the system 24-hour setting.
     */
    public static boolean is24HourFormat(Context context) {
        boolean is24 = false;

        if (context != null) {
            try {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                switch (pref.getString("hour_format", "0")) {
                    case "0":
                        is24 = android.text.format.DateFormat.is24HourFormat(context);
                        break;
                    case "1":
                        is24 = true;
                        break;
                    case "2":
                        is24 = false;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return is24;
    }

    /**
     * Values above 59000 ms are split into minutes and seconds, so 125000 gives "02:05". Smaller
     * values count seconds only, so 59500 gives "00:59". Leftover milliseconds are dropped.
     */
    public static String milliSecToFormatMinuteSecond(int millis) {
        int minutes = 0;
        int seconds = 0;
        if (millis > 59000) {
            minutes = millis / 60000;
            seconds = (millis % 60000) / 1000;
        } else {
            seconds = millis / 1000;
        }
        return String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    }

    public static String sDtDoDia(Context context) {
        return dateFormatterVw(context).format(new Date());
    }

    /**
     * Null listeners are replaced by no-ops, so a button tap just closes the dialog. A null or
     * empty title or message is left out, and a negative button is added only when cancel is
     * non-null.
     */
    public static void showAlert(Activity context, String title, String message, String ok, String cancel,
                                 DialogInterface.OnClickListener onOkListener, DialogInterface.OnClickListener onCancelListener) {
        if (onCancelListener == null) {
            onCancelListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            };
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null && !title.isEmpty())
            builder.setTitle(title);

        if (message != null && !message.isEmpty())
            builder.setMessage(message);

        builder.setPositiveButton(ok, onOkListener == null ? new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        } : onOkListener);
        if (cancel != null)
            builder.setNegativeButton(cancel, onCancelListener);

        alertDialog = builder.show();
    }

    /**
     * Closes the last dialog that showAlert opened, if it is still showing.
     */
    public static void dismissAlert() {
        alertDialog = BaseActivity.dismissAlert(alertDialog);
    }

    public static void error(Exception e) {
        Log.e("Utilities", "error", e);
    }

    public static void log(Object message) {
        Log.w("Utilities", String.valueOf(message));
    }

    /**
     * mContext resolves the strings while context hosts the dialog. A title id of 0 or less
     * becomes an empty title, which showAlert then omits. The message id must be a valid resource.
     */
    public static void showAlert(Context mContext, Activity context, int title, int message) {
        showAlert(context, title > 0 ? mContext.getString(title) : "", mContext.getString(message), mContext.getString(R.string.ok), null, null, null);
    }

    /**
     * A new TypedValue has data 0, so 0 is the style id passed in. getResourceId returns 0 when
     * the attribute has no resource.
     */
    public int getDrawable(int resId, Context context) {
        TypedValue typedValue = new TypedValue();
        int[] attr = new int[]{resId};
        TypedArray a = context.obtainStyledAttributes(typedValue.data, attr);
        int res = a.getResourceId(0, 0);
        a.recycle();
        return res;
    }

    public String setAppTheme(SharedPreferences pref, Context context) {
        return setAppTheme(pref, context, false);
    }

    /**
     * "0", which is also the default, picks the dark themes and "1" the light ones; any other
     * value sets no theme but is still returned. Call it before the views are inflated so the
     * theme applies to them.
     */
    public String setAppTheme(SharedPreferences pref, Context context, boolean isNoActionBar) {
        String choice = pref.getString("app_theme", "0");
        switch (choice) {
            case "0":
                if (isNoActionBar) {
                    context.setTheme(R.style.AppTheme_DarkNoActionBar);
                } else {
                    context.setTheme(R.style.AppThemeDark);
                }
                break;
            case "1":
                if (isNoActionBar) {
                    context.setTheme(R.style.AppTheme_LightNoActionBar);
                } else {
                    context.setTheme(R.style.AppThemeLight);
                }
                break;
        }
        return choice;
    }
}
