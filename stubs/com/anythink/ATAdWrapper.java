package com.anythink;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for the ad network's ad wrappers (an ad service: not rebuilt): loads,
 * shows and reports on the main looper as the network would, with no real ad.
 */
public abstract class ATAdWrapper {

    protected final String unitId;
    protected Activity activity;
    protected MaxAdListener listener;
    protected final MaxAd ad = new MaxAd();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    protected ATAdWrapper(String unitId, Activity activity) {
        this.unitId = unitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** Answers loaded on the main looper; fails when the activity is finishing. */
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = activity != null && !activity.isFinishing();
                if (ready) {
                    listener.onAdLoaded(ad);
                } else {
                    listener.onAdLoadFailed(unitId, new MaxError("activity is finishing"));
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows the loaded ad: displayed, what the kind of ad adds, then hidden. */
    public void showAd(String entry) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onAdDisplayFailed(ad, new MaxError("no ad is loaded"));
                    return;
                }
                ready = false;
                listener.onAdDisplayed(ad);
                onShown();
                listener.onAdHidden(ad);
            }
        });
    }

    protected void onShown() {
    }
}
