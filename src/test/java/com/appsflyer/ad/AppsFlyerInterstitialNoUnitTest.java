/*
 * Checks that an interstitial given an empty unit id leaves no ad behind: after init and a drained
 * main looper, the ad manager reports no interstitial for the placement.
 */
package com.appsflyer.ad;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The ad singletons keep an ad once loaded; this class gets a sandbox of its own
 * (another instrumentation configuration), so that no earlier test's ad is there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.appsflyer.ad")
public class AppsFlyerInterstitialNoUnitTest {

    @Test
    public void withoutAUnitIdNothingLoads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppsFlyerInterstitial.getInstance().setUnitId("").init(activity);
        // Runs whatever init posted to the main looper, so an ad load that did happen would have
        // answered before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppsFlyerAdManager.getInstance().hasInterstitialAd("level-end"));
    }
}
