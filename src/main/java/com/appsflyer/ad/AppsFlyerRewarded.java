/*
 * Manages one rewarded video unit in the same way as the interstitial class: init needs a unit ID
 * set earlier, wraps SDK callbacks as AdListener events, and starts the first load. Failed loads
 * or displays retry on the main handler with growing delays; a load, a display or a close resets
 * the count. The time of the last display is kept until the ad closes. hasRewardedVideo uses it to
 * force a reload when a shown video has not reported a close within 45 seconds.
 */
package com.appsflyer.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.ATRewardVideoAdWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import threading.MainHandler;

public class AppsFlyerRewarded {
    private static final String TAG = "AppsFlyerRewarded";

    private static final AppsFlyerRewarded INSTANCE = new AppsFlyerRewarded();
    /**
     * Static, overwritten by each showRewardedVideo, and reported by every listener event that
     * follows.
     */
    public static String videoEntry = "";

    private ATRewardVideoAdWrapper videoAd;

    private String unitId = "";

    private int adFailedCnt = 0;

    /**
     * Nonzero only between a display and its close; 0 means no shown ad is waiting for a close.
     */
    private long lastShowAdTime = 0;

    private AdListener adListener = null;

    private AppsFlyerRewarded() {}

    public static AppsFlyerRewarded getInstance() {
        return INSTANCE;
    }

    /**
     * Same check as the interstitial class: an empty or "null" unit ID leaves videoAd null, and
     * every has/show call then does nothing.
     */
    public AppsFlyerRewarded init(Activity activity) {
        if (TextUtils.isEmpty(unitId)) {
            Log.e(TAG, "unit is is empty");
            return this;
        }

        if (TextUtils.equals(unitId, "null")) {
            Log.e(TAG, "unit is is null");
            return this;
        }

        videoAd = ATRewardVideoAdWrapper.getInstance(unitId, activity);
        videoAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
            }

            // Only the reward event is passed on; the started and completed callbacks above are
            // ignored.
            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (adListener != null) {
                    adListener.onAdRewarded(videoEntry);
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdLoaded(videoEntry);
                }
                resetTryReloadAd();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                Log.e(TAG, "onRewardedVideoAdFailed: " + maxError.getAdLoadFailureInfo());
                if (adListener != null) {
                    adListener.onAdLoadFailed(videoEntry);
                }
                tryReloadAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                lastShowAdTime = System.currentTimeMillis();
                if (adListener != null) {
                    adListener.onAdShow(videoEntry);
                }
                resetTryReloadAd();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Clearing the time here stops the 45-second check from forcing a reload after a
                // normal close.
                lastShowAdTime = 0;
                if (adListener != null) {
                    adListener.onAdClosed(videoEntry);
                }
                resetTryReloadAd();
                if (videoAd != null) {
                    videoAd.loadAd();
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdClicked(videoEntry);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.e(TAG, "onAdDisplayFailed: " + error.getAdLoadFailureInfo());
                tryReloadAd();
            }
        });
        videoAd.loadAd();
        return this;
    }

    /**
     * entry is ignored. If no ad is ready, this also checks for a video that was shown but never
     * closed.
     */
    public boolean hasRewardedVideo(String entry) {
        if (videoAd == null) {
            return false;
        }

        if (videoAd.isReady()) {
            return true;
        }

        // Reload if the last shown ad was never closed within 45 seconds.
        if (lastShowAdTime > 0 && System.currentTimeMillis() - lastShowAdTime > 45000) {
            // Example: a video shown at time t with no close, then queried at t+50000, gives 50000
            // > 45000, so the time is cleared and a load is started; this call still returns
            // false.
            lastShowAdTime = 0;
            videoAd.loadAd();
        }
        return false;
    }

    public void showRewardedVideo(String entry) {
        if (hasRewardedVideo(entry)) {
            // Set before showAd so that reward and close callbacks report this entry.
            AppsFlyerRewarded.videoEntry = entry;
            videoAd.showAd(entry);
        }
    }

    public AppsFlyerRewarded setAdListener(AdListener listener) {
        adListener = listener;
        return this;
    }

    public AppsFlyerRewarded setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    private final Runnable loadAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoAd != null) {
                videoAd.loadAd();
            }
        }
    };

    // Exponential backoff, delay capped at 2^9 ms.
    private void tryReloadAd() {
        // Same schedule as the interstitial: 1 ms after the first failure, doubling up to 512 ms,
        // then staying there.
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
