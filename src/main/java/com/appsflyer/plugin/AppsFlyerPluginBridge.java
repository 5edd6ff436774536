/*
 * Singleton that turns each ad callback into a named event for the game. Every public method
 * passes a fixed event string and the unit id to send.
 */
package com.appsflyer.plugin;

/**
 * Carries the ad events to the game, through the bridge that the game handed to
 * the plug-in core: each call hands its own name as the event and the unit id as
 * the data.
 */
public class AppsFlyerPluginBridge {

    private static final AppsFlyerPluginBridge instance = new AppsFlyerPluginBridge();

    public static AppsFlyerPluginBridge getInstance() {
        return instance;
    }

    /**
     * The bridge is read from AppsFlyerPluginCore on every call. An event sent while that bridge
     * is null, for example before init, is dropped silently and not queued for later.
     */
    private void send(String event, String unitId) {
        // This reads the package-private field directly, which works only because both classes
        // share the com.appsflyer.plugin package.
        GameBridge bridge = AppsFlyerPluginCore.getInstance().bridge;
        if (bridge != null) {
            bridge.sendEvent(event, unitId);
        }
    }

    /**
     * The string literal, not the method name, is what the game receives as the event name.
     * Renaming a method is therefore harmless, but editing a literal changes what the game must
     * match.
     */
    public void onRewardedVideoAdClosed(String unitId) {
        send("onRewardedVideoAdClosed", unitId);
    }

    public void onRewardedVideoAdPlayClicked(String unitId) {
        send("onRewardedVideoAdPlayClicked", unitId);
    }

    public void onRewardedVideoAdPlayStart(String unitId) {
        send("onRewardedVideoAdPlayStart", unitId);
    }

    public void onReward(String unitId) {
        send("onReward", unitId);
    }

    public void onInterstitialAdClose(String unitId) {
        send("onInterstitialAdClose", unitId);
    }

    public void onInterstitialAdClicked(String unitId) {
        send("onInterstitialAdClicked", unitId);
    }

    public void onInterstitialAdShow(String unitId) {
        send("onInterstitialAdShow", unitId);
    }

    public void onBannerClose(String unitId) {
        send("onBannerClose", unitId);
    }

    public void onBannerClicked(String unitId) {
        send("onBannerClicked", unitId);
    }

    public void onBannerShow(String unitId) {
        send("onBannerShow", unitId);
    }
}
