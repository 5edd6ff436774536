/*
 * Manages one interstitial ad unit: init creates the wrapper for the unit ID set earlier, turns
 * SDK callbacks into AdListener events and starts the first load. A failed load or display
 * schedules a reload on the main handler, with a delay that grows with each failure in a row. A
 * successful load, a display or a close resets the failure count, and a close also loads the next
 * ad right away. The last display or close time is kept for AppsFlyerAdManager's interval check.
 */
package com.appsflyer.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.ATInterstitialWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.Date;

import threading.MainHandler;

public class AppsFlyerInterstitial {
    private static final String TAG = "AppsFlyerInterstitial";

    private static final AppsFlyerInterstitial INSTANCE = new AppsFlyerInterstitial();
    /**
     * Static and overwritten by each showInterstitialAd, so every listener event reports the most
     * recently shown entry, or an empty string before the first show.
     */
    public static String interstitialEntry = "";

    private ATInterstitialWrapper interstitialAd;

    /**
     * Epoch milliseconds, updated on display and again on close; stays 0 until the first show.
     */
    private long lastShowInterstitialTime = 0;

    private AdListener adListener = null;

    private String unitId = "";

    /**
     * Counts failures in a row and sets the backoff exponent.
     */
    private int adFailedCnt = 0;

    private AppsFlyerInterstitial() {
    }

    public static AppsFlyerInterstitial getInstance() {
        return INSTANCE;
    }

    /**
     * An empty unit ID or the literal "null" logs an error and returns with no wrapper, so
     * hasInterstitialAd keeps returning false.
     */
    public AppsFlyerInterstitial init(Activity activity) {
        if (TextUtils.isEmpty(unitId)) {
            Log.e(TAG, "unit is is empty");
            return this;
        }

        if (TextUtils.equals(unitId, "null")) {
            Log.e(TAG, "unit is is null");
            return this;
        }

        interstitialAd = new ATInterstitialWrapper(unitId, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdLoaded(interstitialEntry);
                }
                resetTryReloadAd();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                Log.e(TAG, "onInterstitialAdLoadFail: " + maxError.getAdLoadFailureInfo());
                if (adListener != null) {
                    adListener.onAdLoadFailed(interstitialEntry);
                }
                tryReloadAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdShow(interstitialEntry);
                }
                updateShowAdTime();
                resetTryReloadAd();
            }

            // Resetting the count and loading at once means a new ad is usually ready for the next
            // request. The time is updated again here, so the interval is measured from the close,
            // not the display.
            @Override
            public void onAdHidden(MaxAd ad) {
                resetTryReloadAd();
                if (interstitialAd != null) {
                    interstitialAd.loadAd();
                }
                if (adListener != null) {
                    adListener.onAdClosed(interstitialEntry);
                }
                updateShowAdTime();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdClicked(interstitialEntry);
                }
            }

            // Display failures are not passed to adListener; they only trigger a reload.
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.e(TAG, "onAdDisplayFailed: " + error.getAdLoadFailureInfo());
                tryReloadAd();
            }
        });
        interstitialAd.loadAd();

        return this;
    }

    /**
     * entry is ignored; true only when the wrapper exists and reports itself ready.
     */
    public boolean hasInterstitialAd(String entry) {
        if (interstitialAd == null) {
            return false;
        }
        if (interstitialAd.isReady()) {
            return true;
        }
        return false;
    }

    public void showInterstitialAd(String entry) {
        if (hasInterstitialAd(entry)) {
            // Set before showAd so that callbacks raised by this show report this entry.
            AppsFlyerInterstitial.interstitialEntry = entry;
            interstitialAd.showAd(entry);
        }
    }

    public long getLastShowInterstitialTime() {
        return lastShowInterstitialTime;
    }

    public void updateShowAdTime() {
        lastShowInterstitialTime = new Date().getTime();
    }

    public AppsFlyerInterstitial setAdListener(AdListener listener) {
        adListener = listener;
        return this;
    }

    public AppsFlyerInterstitial setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    /**
     * A single runnable is reused for every scheduled reload; it checks for null because it runs
     * later on the handler.
     */
    private final Runnable loadAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }
    };

    // Exponential backoff, delay capped at 2^9 ms.
    private void tryReloadAd() {
        // Example: counts 0 to 9 give delays of 1, 2, 4 … 512 ms. After the tenth failure the
        // count is 10, is clamped back to 9 here, and the delay stays at 512 ms.
        if (adFailedCnt > 9) {
            adFailedCnt = 9;
        }
        int delayMillis = (int) Math.pow(2, adFailedCnt);
        MainHandler.getHandler().postDelayed(loadAdRunnable, delayMillis);
        adFailedCnt ++;
    }

    private void resetTryReloadAd() {
        adFailedCnt = 0;
    }
}
