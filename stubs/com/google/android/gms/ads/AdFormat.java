package com.google.android.gms.ads;

/** Stand-in for the ads SDK's ad formats (an ad service: not rebuilt). */
public enum AdFormat {
    /**
     * Only two formats here; the Mobile Ads SDK's AdFormat also has BANNER, NATIVE and others.
     */
    INTERSTITIAL,
    REWARDED
}
