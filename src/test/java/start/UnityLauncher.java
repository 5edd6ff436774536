/*
 * A JUnit test only so that Robolectric can host the activity; it asserts nothing, and its result
 * is the printed list.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appsflyer.ad.AppsFlyerAdManager;
import com.appsflyer.ad.AppsFlyerRewarded;
import com.appsflyer.plugin.unity.v1903.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches UnityPlayerActivity under Robolectric, does the game's part
 * (sets the ad unit id, shows one rewarded video) and prints what reached the game
 * through UnitySendMessage. Not part of the test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityLauncher {

    @Test
    public void launch() {
        AppsFlyerRewarded.getInstance().setUnitId("rewarded-unit");
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Drains work posted during setup, so for example an ad load has answered before the video
        // is shown.
        shadowOf(Looper.getMainLooper()).idle();

        AppsFlyerAdManager.getInstance().showRewardedVideo("main-menu");
        // The show also runs as a posted task, so its displayed, reward and hidden callbacks
        // happen only here.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("What reached the game through UnitySendMessage:");
        // Only lines starting with PluginBridge. are messages for the game; other UnityPlayer log
        // lines are left out.
        ShadowLog.getLogsForTag("UnityPlayer").stream()
                .filter(log -> log.msg.startsWith("PluginBridge."))
                .forEach(log -> System.out.println("  " + log.msg));
    }
}
