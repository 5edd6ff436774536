/*
 * Sets up the mediation SDK and connects the rewarded, interstitial and banner singletons to
 * listeners that pass their show, click, close and reward events on to AppsFlyerPluginBridge.
 * After init, callers use the has/show methods here, which forward to the matching format
 * singleton. Interstitial requests pass two gates first: a percentage sample and a minimum
 * interval since the last interstitial or rewarded close. Each format's init builds an ad only if
 * its unit ID was set with setUnitId beforehand.
 */
package com.appsflyer.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.MediationSdk;
import com.appsflyer.plugin.AppsFlyerPluginBridge;

import strings.StringDecoder;

import tracking.ConfigStore;
import tracking.InviteManager;

import app.util.AppUtils;

import java.util.Date;

public class AppsFlyerAdManager {
    /**
     * Created eagerly when the class loads; the private constructor makes getInstance the only way
     * to reach it.
     */
    private static final AppsFlyerAdManager INSTANCE = new AppsFlyerAdManager();
    private static String TAG = "";

    static {
        // Filled once in the static initializer, before showInterstitialAd can log with it.
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    private AppsFlyerAdManager() {}

    public static AppsFlyerAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Call once before any has/show method. Each setup registers its listener before calling the
     * format's init, so events from the first load that init starts already have a listener to
     * reach. Only the banner receives bannerView.
     */
    public void init(Activity activity, ViewGroup bannerView) {
        MediationSdk.initSdk(activity);
        setupRewardedListener(activity);
        setupInterstitialListener(activity);
        setupBannerListener(activity, bannerView);
    }

    public boolean hasRewardedVideo(String entry) {
        return AppsFlyerRewarded.getInstance().hasRewardedVideo(entry);
    }

    public void showRewardedVideo(String entry) {
        AppsFlyerRewarded.getInstance().showRewardedVideo(entry);
    }

    public boolean hasInterstitialAd(String entry) {
        return AppsFlyerInterstitial.getInstance().hasInterstitialAd(entry);
    }

    public void showInterstitialAd(String entry) {
        // First gate: if shouldSample rejects the percentage taken from InviteManager, the request
        // is logged and dropped, not queued.
        if (!AppUtils.shouldSample(InviteManager.getInstance().getPercentage())) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // Enforce the minimum interval between interstitials.
        if (new Date().getTime() - AppsFlyerInterstitial.getInstance().getLastShowInterstitialTime() < ConfigStore.getInstance().getScale() * 1000.0F) {
            // Example: a scale of 30 gives a 30000 ms gap, so a request 10000 ms after the last
            // show or close returns here. The stored time starts at 0, so the first request always
            // passes this check.
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // Both gates passed, but nothing is shown unless an ad is ready; AppsFlyerInterstitial
        // returns quietly otherwise.
        AppsFlyerInterstitial.getInstance().showInterstitialAd(entry);
    }

    public void showBannerAd(int gravity) {
        AppsFlyerBanner.getInstance().showBannerAd(gravity);
    }

    public void hideBannerAd() {
        AppsFlyerBanner.getInstance().hideBannerAd();
    }

    /**
     * Load and load-failure events are ignored here because AppsFlyerRewarded schedules its own
     * reloads.
     */
    private void setupRewardedListener(Activity mainActivity) {
        AppsFlyerRewarded.getInstance().setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String adUnitId) {
            }

            @Override
            public void onAdClosed(String adUnitId) {
                AppsFlyerPluginBridge.getInstance().onRewardedVideoAdClosed(adUnitId);
                // Closing a rewarded video also resets the interstitial clock, so an interstitial
                // cannot follow it sooner than the configured gap.
                AppsFlyerInterstitial.getInstance().updateShowAdTime();
            }

            @Override
            public void onAdClicked(String adUnitId) {
                AppsFlyerPluginBridge.getInstance().onRewardedVideoAdPlayClicked(adUnitId);
            }

            @Override
            public void onAdShow(String adUnitId) {
                AppsFlyerPluginBridge.getInstance().onRewardedVideoAdPlayStart(adUnitId);
            }

            @Override
            public void onAdLoadFailed(String adUnitId) {

            }

            @Override
            public void onAdRewarded(String unitId) {
                AppsFlyerPluginBridge.getInstance().onReward(unitId);
            }
        }).init(mainActivity);
    }

    /**
     * Only show, click and close reach the bridge; load, load-failure and reward callbacks do
     * nothing for this format.
     */
    private void setupInterstitialListener(Activity mainActivity) {
        AppsFlyerInterstitial.getInstance().setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String adUnitId) {

            }

            @Override
            public void onAdClosed(String adUnitId) {
                AppsFlyerPluginBridge.getInstance().onInterstitialAdClose(adUnitId);
            }

            @Override
            public void onAdClicked(String adUnitId) {
                AppsFlyerPluginBridge.getInstance().onInterstitialAdClicked(adUnitId);
            }

            @Override
            public void onAdShow(String adUnitId) {
                AppsFlyerPluginBridge.getInstance().onInterstitialAdShow(adUnitId);
            }

            @Override
            public void onAdLoadFailed(String adUnitId) {

            }

            @Override
            public void onAdRewarded(String adUnitId) {

            }
        }).init(mainActivity);
    }

    /**
     * Same mapping as the interstitial listener, with the container view passed on to the banner's
     * init.
     */
    private void setupBannerListener(Activity mainActivity, ViewGroup view) {
        AppsFlyerBanner.getInstance().setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String adUnitId) {

            }

            @Override
            public void onAdClosed(String adUnitId) {
                AppsFlyerPluginBridge.getInstance().onBannerClose(adUnitId);
            }

            @Override
            public void onAdClicked(String adUnitId) {
                AppsFlyerPluginBridge.getInstance().onBannerClicked(adUnitId);
            }

            @Override
            public void onAdShow(String adUnitId) {
                AppsFlyerPluginBridge.getInstance().onBannerShow(adUnitId);
            }

            @Override
            public void onAdLoadFailed(String adUnitId) {

            }

            @Override
            public void onAdRewarded(String adUnitId) {

            }
        }).init(mainActivity,  view);
    }
}
