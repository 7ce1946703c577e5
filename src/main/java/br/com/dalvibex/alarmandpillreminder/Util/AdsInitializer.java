/*
 * Starts the mobile ads SDK at most once per process on a new background thread, and makes ad work
 * wait until that attempt ends. initialize sets started under LOCK, so later calls return at once.
 * The worker thread configures the SDK and then calls drainQueue whether or not setup threw.
 * runWhenReady and drainQueue share LOCK, PENDING and ready: until ready is set, callbacks are
 * held in PENDING. drainQueue sets ready and posts the queued callbacks to the main looper. After
 * that, runWhenReady runs each callback inline on the caller's thread.
 */
package br.com.dalvibex.alarmandpillreminder.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.dalvibex.alarmandpillreminder.R;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the ad SDK on a background thread instead of the UI thread, and holds back
 * ad work until initialisation is done.
 *
 * <p>Gate ad loading behind {@link #runWhenReady(Runnable)}: callbacks queue until the
 * SDK is up and are then posted to the main thread.
 */
public final class AdsInitializer {

    /**
     * Passed as the test device IDs of the request configuration once the SDK is initialised.
     */
    private static final List<String> TEST_DEVICES = Arrays.asList(
            "10E285FFC136A1EAEC9BB26E0FA14AA9", "046C20571B9E8B52885B7D63D4370F15",
            "D393F25DC827F81C45A46A7D2D523AE2", "70863D5841CD0C5A5BF87052FAA31CCD",
            "87AD6CDD9C3C9910647E25D6F054C937", "3E45E12F1AC2E058B6A4BDDD3B1650B3",
            "F80A4C29052D583830CB5A9E4D9E6AAE", "53C059FC2AA0D9CF7C88AD05B0CF0259",
            "BEF19AAFDBFFB2310F84359FD2470D85");

    private static final Object LOCK = new Object();
    /**
     * Guarded by LOCK; it holds callbacks that arrive only before ready is set, and is emptied
     * once by drainQueue.
     */
    private static final List<Runnable> PENDING = new ArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * volatile so isReady can read it without taking LOCK; it is only written inside LOCK in
     * drainQueue.
     */
    private static volatile boolean ready = false;
    /**
     * Guarded by LOCK and never reset, so a failed setup is not retried by later initialize calls
     * in this process.
     */
    private static boolean started = false;

    private AdsInitializer() {
    }

    /** Kicks off ad-SDK initialisation on a background thread (idempotent). */
    public static void initialize(final Context context) {
        synchronized (LOCK) {
            if (started) {
                return;
            }
            started = true;
        }
        // Taking the application context means the background thread keeps no reference to a
        // caller's activity.
        final Context appCtx = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InitializationConfig.Builder config = new InitializationConfig.Builder(appCtx.getString(R.string.app_id_admob));
                    config.setNativeValidatorDisabled();
                    MobileAds.initialize(appCtx, config.build());
                    // The request configuration is applied after MobileAds.initialize returns.
                    RequestConfiguration cfg = new RequestConfiguration.Builder()
                            .setTestDeviceIds(TEST_DEVICES)
                            .build();
                    MobileAds.setRequestConfiguration(cfg);
                } catch (Exception ignored) {
                    // The queue is still drained below so nothing waits forever.
                }
                // Sits outside the try, so ready is still set and queued callbacks are still
                // released when setup threw.
                drainQueue();
            }
        }).start();
    }

    /**
     * Runs {@code runnable} once the SDK is initialised: right away if it already is,
     * otherwise it is queued and later posted to the main thread.
     */
    public static void runWhenReady(Runnable runnable) {
        // The check and the add use the same lock that drainQueue holds while setting ready and
        // copying the queue, so no callback can be added after the copy and be left behind.
        synchronized (LOCK) {
            if (!ready) {
                PENDING.add(runnable);
                return;
            }
        }
        // Runs outside the lock on the calling thread, not posted to main, so a caller on a
        // background thread gets the callback there.
        runnable.run();
    }

    /** Whether the SDK has finished initialising. */
    public static boolean isReady() {
        return ready;
    }

    // Marks the SDK ready, then flushes any callbacks that were queued in the meantime.
    private static void drainQueue() {
        List<Runnable> toRun;
        synchronized (LOCK) {
            ready = true;
            // Copy and clear under the lock, then post outside it, so each queued callback is
            // posted exactly once and runWhenReady callers never wait on posting.
            toRun = new ArrayList<>(PENDING);
            PENDING.clear();
        }
        for (Runnable r : toRun) {
            // Queued callbacks run later on the main thread, in the order they were queued.
            MAIN.post(r);
        }
    }
}
