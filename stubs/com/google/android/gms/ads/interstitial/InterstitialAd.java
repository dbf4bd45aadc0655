/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves (README, stubs/).
 * An ad service is not rebuilt: it serves no ad and calls no listener back.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {
    /** No ad is ever loaded, so the callback is not called and the app keeps no ad to show. */
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
    }

    public abstract void show(Activity activity);

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
}
