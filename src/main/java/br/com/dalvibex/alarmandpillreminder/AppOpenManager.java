/*
 * Decides whether a full-screen ad may show, from the time the last one was shown as stored in
 * preferences.
 */
package br.com.dalvibex.alarmandpillreminder;

import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Keeps full-screen ads apart: one may show only when none was shown in the last half hour.
 */
public class AppOpenManager {
    public static final String prefLastFullScreenAdShowed = "last_full_screen_ad_showed";
    private static final long MINIMAL_INTERVAL_MINUTES = 30;

    public static boolean isToShowFullScreenAd(SharedPreferences pref) {
        long last = pref.getLong(prefLastFullScreenAdShowed, 0);
        // With nothing stored, last is 0, so the first check passes. Twenty minutes after an ad it
        // fails, and from thirty minutes on it passes.
        long elapsed = Calendar.getInstance().getTimeInMillis() - last;
        return elapsed >= TimeUnit.MINUTES.toMillis(MINIMAL_INTERVAL_MINUTES);
    }
}
