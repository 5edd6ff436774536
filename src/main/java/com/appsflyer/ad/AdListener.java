/*
 * Callbacks that an ad format raises to its owner, each one carrying an ad unit id.
 */
package com.appsflyer.ad;

public interface AdListener {
    void onAdLoaded(String adUnitId);

    void onAdClosed(String adUnitId);

    void onAdClicked(String adUnitId);

    void onAdShow(String adUnitId);

    void onAdLoadFailed(String adUnitId);

    void onAdRewarded(String adUnitId);
}
