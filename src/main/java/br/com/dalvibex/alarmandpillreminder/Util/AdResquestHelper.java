/*
 * Builds Google Mobile Ads requests that register a fixed list of test devices, and reuses that
 * request to check whether the current device is on the list.
 */
package br.com.dalvibex.alarmandpillreminder.Util;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class AdResquestHelper {

    public static AdRequest getAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Each ID added here marks a device that gets test ads instead of live ones.
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("966DED550AD2B1A400416C8B120A63E7");
        builder.addTestDevice("580F52277DBBBC1C1B4102FA4AB3509C");
        builder.addTestDevice("41F127E5F9602254C1D4D679EEE677B9");
        builder.addTestDevice("1E3AAEEA63CF4D7F9D99C8F33CC23DB5");
        builder.addTestDevice("A4F977BB4E62B1FB454705DF2D228293");
        return builder.build();
    }

    public static boolean isTestDevice(Context context) {
        // Builds a new request on each call, so the check uses exactly the IDs listed in
        // getAdRequest.
        return getAdRequest().isTestDevice(context);
    }
}
