/*
 * Loads and shows interstitial and rewarded full-screen ads through the Mobile Ads SDK, skipping
 * loads whenever billOperations reports that ads were removed. The constructor initializes the SDK
 * with a test-device configuration. Callers then start a load with setmInterstitialAd or
 * setRewardedAd, and later call showInterAd or showRewardedAd, which can only show an ad that a
 * load callback has already stored. Interstitials are throttled by a timestamp in the shared
 * preferences: the ad's full-screen callbacks write it, and showInterAd compares it against a
 * minimum interval in hours. isRewarded is reset on each rewarded load and set once the user earns
 * the reward.
 */
package br.com.dalvibex.alarmandpillreminder.Util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import br.com.dalvibex.alarmandpillreminder.AlertActivity;
import br.com.dalvibex.alarmandpillreminder.AppOpenManager;
import br.com.dalvibex.alarmandpillreminder.R;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdOperation {
    public static final String TAG = "AdOperation";

    /**
     * Preference key for an epoch-millisecond timestamp; showInterAd measures elapsed hours from
     * it and updateLastInterShowed writes it.
     */
    public static final String prefLastInterShowed = "last_inter_showed";

    /**
     * Read by callers: false after each setRewardedAd call, true once onUserEarnedReward fires for
     * the shown ad.
     */
    public boolean isRewarded = false;

    private final BillOperations billOperations;
    private final Context context;
    private final SharedPreferences pref;
    private final Activity activity;

    /**
     * Null until a load succeeds, and cleared again on dismissal or show failure, so a loaded
     * interstitial is shown at most once.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Holds the ad set by the load callback, or null after a failed load; while it is null,
     * showRewardedAd only shows the not-ready toast.
     */
    private RewardedAd mRewardedAd;

    public AdOperation(BillOperations billOperations, Context context, SharedPreferences pref, Activity activity) {
        this.billOperations = billOperations;
        this.context = context;
        this.pref = pref;
        this.activity = activity;

        initializeMobileAds(context);
    }

    public static void initializeMobileAds(Context context) {
        setTestDevices();
        //Iniciar sempre, mas so exibir se o usuario nao tiver comprado a remoção de anuncios
        MobileAds.initialize(context);
    }

    /**
     * Applies these IDs to every later ad request in the process; setRequestConfiguration replaces
     * the global configuration rather than adding to it.
     */
    public static void setTestDevices() {
        //adicionar dispositivos de teste
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");//Moto Z
        testDeviceIds.add("10CD9EFC88105849743A6A5739DD5130");//Huawei P20
        testDeviceIds.add("0481C3144F77BA4792642ED71B7A84CC");//Tablet Motorola md7
        testDeviceIds.add("EBC16B46FC9A82A7B908F30EF1C0A521");//LG K7 antigo
        testDeviceIds.add("5FD5AAA7AC34CF884E9A0903642A874A");//LG K7 novo
        testDeviceIds.add("CEA8DF38OD3F4FCAA99C567DBC096D92");//Moto E4 plus

        testDeviceIds.add("D333F071EBA795FB1DBC2538BC1132F4");//Pixel XL

        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }

    /**
     * Stores now plus increaseInHours under both keys, and showInterAd measures from that value,
     * so a future timestamp delays the next show. With increaseInHours 12 and the default 6-hour
     * minimum, diff starts at -12 hours, so the next interstitial waits about 18 hours.
     */
    private void updateLastInterShowed(long increaseInHours) {
        SharedPreferences.Editor editor = pref.edit();
        long value = Calendar.getInstance().getTimeInMillis() + TimeUnit.HOURS.toMillis(increaseInHours);
        editor.putLong(prefLastInterShowed, value);
        editor.putLong("last_full_screen_ad_showed", value);
        editor.apply();
    }

    public void setRewardedAd(@StringRes int adIdRes) {//Ad rewarded
        // Cleared before loading so a reward earned from an earlier ad does not count for this
        // one.
        isRewarded = false;//need to reset it
        if (!billOperations.wasAdRemoved()) {
            AdRequest adRequest = new AdRequest.Builder().build();

            // The load is asynchronous, and mRewardedAd changes only when a callback fires. A
            // showRewardedAd call made right after this may still find no ad and show the
            // not-ready toast.
            RewardedAd.load(context, context.getString(adIdRes),
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            mRewardedAd = null;
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            mRewardedAd = rewardedAd;
                        }
                    });
        }
    }

    public void setmInterstitialAd(@StringRes int adIdRes) {
        if (!billOperations.wasAdRemoved()) {
            AdRequest adRequest = new AdRequest.Builder().build();

            // Asynchronous as well: showInterAd returns false until onAdLoaded has stored the ad.
            InterstitialAd.load(context, context.getString(adIdRes), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until an ad is loaded.
                            mInterstitialAd = interstitialAd;
                            // The callback is attached before the ad can be shown, so every show
                            // updates the throttle timestamp and clears the reference.
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdClicked() {
                                    // Called when a click is recorded for an ad.
                                    updateLastInterShowed(12);
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when ad is dismissed.
                                    // Don't forget to set the ad reference to null so you
                                    // don't show the ad a second time.
                                    mInterstitialAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when ad fails to show.
                                    // Don't forget to set the ad reference to null so you
                                    // don't show the ad a second time.
                                    mInterstitialAd = null;
                                }

                                @Override
                                public void onAdImpression() {
                                    // Called when an impression is recorded for an ad.
                                    updateLastInterShowed(0);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when ad is shown.
                                    updateLastInterShowed(0);
                                }
                            });
                            super.onAdLoaded(interstitialAd);
                        }
                    });
        }
    }

    /**
     * Returns true only when show was actually called. That needs a loaded ad, ads not removed,
     * AppOpenManager.isToShowFullScreenAd(pref) allowing it, and at least minimalInterval whole
     * hours since the stored timestamp.
     */
    public boolean showInterAd() {
        boolean result = false;
        if (mInterstitialAd != null) {
            if (!billOperations.wasAdRemoved()) {
                long last = pref.getLong(prefLastInterShowed, 0);
                long diff = Calendar.getInstance().getTimeInMillis() - last;
                // A missing key reads as 0 and diff becomes 0, so the check below fails for any
                // positive interval; no interstitial passes until this key holds a timestamp.
                if (last <= 0) {
                    diff = 0;
                }
                long minimalInterval = 6;
                try {
                    // Remote config overrides the 6-hour default. A value of 0 or any exception
                    // keeps 6. Example: remote value 3 with the last show 4 hours ago gives 4 >=
                    // 3, so the ad is shown.
                    long value = AlertActivity.getRemoteConfig().getLong("minimal_interval_to_show_inter_ad_in_hours");
                    if (value != 0) {
                        minimalInterval = value;
                    }
                } catch (Exception ignored) {
                }

                // toHours truncates, so 5 hours 59 minutes counts as 5 and fails a 6-hour minimum.
                boolean minimalIntervalReached = TimeUnit.MILLISECONDS.toHours(diff) >= minimalInterval;


                if (AppOpenManager.isToShowFullScreenAd(pref) && minimalIntervalReached) {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(activity);
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Shows the ad only when both an ad and an activity are present; otherwise it only shows a
     * short not-ready toast. It doesn't check ad removal itself, because setRewardedAd never loads
     * an ad once ads are removed.
     */
    public void showRewardedAd() {
        if (mRewardedAd != null && activity != null) {
            mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    rewardItem.getAmount();
                    rewardItem.getType();
                    isRewarded = true;


                    Toast.makeText(activity, context.getString(R.string.premium_unlocked_reward), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(context, context.getString(R.string.rewarded_video_not_ready_yet), Toast.LENGTH_SHORT).show();
        }
    }
}
