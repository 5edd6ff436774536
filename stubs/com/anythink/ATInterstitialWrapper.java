package com.anythink;

import android.app.Activity;

/** Stand-in for the ad network's interstitial (an ad service: not rebuilt). */
public class ATInterstitialWrapper extends ATAdWrapper {

    public ATInterstitialWrapper(String unitId, Activity activity) {
        super(unitId, activity);
    }
}
