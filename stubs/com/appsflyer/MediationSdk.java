package com.appsflyer;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the ad network's start (an ad service: not rebuilt): logs it. */
public class MediationSdk {

    public static void initSdk(Activity activity) {
        Log.i("MediationSdk", "ad network started for " + activity);
    }
}
