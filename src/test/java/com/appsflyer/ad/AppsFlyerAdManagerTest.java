/*
 * Robolectric tests that drive the ad singletons end to end through AppsFlyerPluginCore.init, with
 * a RecordingBridge as the game's bridge. They check the event strings it hears, each being the
 * event name, a space and an id, so a list pins down both order and ids. setUp idles the main
 * looper after init so the first loads finish before each test.
 */
package com.appsflyer.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.appsflyer.plugin.AppsFlyerPluginCore;
import com.appsflyer.plugin.RecordingBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerAdManagerTest {

    private final AppsFlyerAdManager ads = AppsFlyerAdManager.getInstance();
    private final RecordingBridge game = new RecordingBridge();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        AppsFlyerRewarded.getInstance().setUnitId("reward-unit");
        AppsFlyerInterstitial.getInstance().setUnitId("inter-unit");
        AppsFlyerBanner.getInstance().setUnitId("banner-unit");
        // Unit ids are set before init, because the banner's init returns early when its id is
        // empty.
        AppsFlyerPluginCore.getInstance().init(activity, game, container);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardedVideoReachesTheGameAndReloads() {
        // Rewarded and interstitial events carry the placement name given to show, for example
        // "onReward entry", not the unit id.
        assertTrue(ads.hasRewardedVideo("entry"));
        ads.showRewardedVideo("entry");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onRewardedVideoAdPlayStart entry", "onReward entry", "onRewardedVideoAdClosed entry"),
                game.heard);
        // Still true after the close, which shows the rewarded ad was loaded again once shown.
        assertTrue(ads.hasRewardedVideo("entry"));
    }

    @Test
    public void interstitialReachesTheGame() {
        assertTrue(ads.hasInterstitialAd("level-end"));
        ads.showInterstitialAd("level-end");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onInterstitialAdShow level-end", "onInterstitialAdClose level-end"), game.heard);
    }

    @Test
    public void bannerShowsAtTheGravityAndHides() {
        ads.showBannerAd(Gravity.BOTTOM);
        // The banner is the container's last child, added there by showBannerAd.
        View banner = container.getChildAt(container.getChildCount() - 1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        ads.hideBannerAd();
        assertEquals(View.GONE, banner.getVisibility());
        // Banner events carry the unit id, unlike the placement names of the other formats.
        assertEquals(List.of("onBannerShow banner-unit", "onBannerClose banner-unit"), game.heard);
    }

    @Test
    public void failedLoadIsReportedAndRetriedAfterTheBackoff() {
        // The load is expected to fail on a finished activity, and that failure drives the retry
        // path under test.
        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        finishing.finish();
        List<String> failed = new ArrayList<>();
        AppsFlyerInterstitial interstitial = AppsFlyerInterstitial.getInstance();
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded(String id) { }
            public void onAdClosed(String id) { }
            public void onAdClicked(String id) { }
            public void onAdShow(String id) { }
            public void onAdLoadFailed(String id) { failed.add(id); }
            public void onAdRewarded(String id) { }
        }).init(finishing);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failed.size());
        assertFalse(interstitial.hasInterstitialAd("x"));
        // After the first failure, the retry is scheduled 1 ms ahead.
        assertEquals(1, nextTaskDelay());

        // Advancing 1 ms runs the retry, which fails again. The next retry is then scheduled 2 ms
        // ahead, so the delay grows from 1 to 2 ms after the second failure.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(2, failed.size());
        assertEquals(2, nextTaskDelay());
    }

    private static long nextTaskDelay() {
        // The delay of the next main-looper task, measured from now in uptime milliseconds.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }
}
