/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves (README, stubs/).
 * An ad service is not rebuilt: it serves no ad and calls no listener back.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner's place in a layout; it stays empty. */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
    }

    /** No ad is served, and no listener is called: the app's failure handler would load again. */
    public void loadAd(AdRequest adRequest) {
    }
}
