package com.applovin.mediation;

/** Stand-in for the ad network's rewarded-video callbacks (an ad service: not rebuilt). */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
