/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves (README, stubs/).
 * An ad service is not rebuilt: it serves no ad and calls no listener back.
 */
package com.google.android.gms.ads;

public class LoadAdError {
}
