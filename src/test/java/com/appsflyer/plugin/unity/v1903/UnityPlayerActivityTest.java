/*
 * Launches UnityPlayerActivity under Robolectric and follows one ad event from the ad manager to
 * Unity. The activity must put a UnityPlayer first in its content view and register itself with
 * AppsFlyerPluginCore. A top banner show must then reach the UnityPlayer log as a
 * PluginBridge.onBannerShow message carrying the unit id, and destroying the activity must clear
 * the core's activity.
 */
package com.appsflyer.plugin.unity.v1903;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;

import com.appsflyer.ad.AppsFlyerAdManager;
import com.appsflyer.ad.AppsFlyerBanner;
import com.appsflyer.plugin.AppsFlyerPluginCore;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    @Test
    public void hostsUnityAndCarriesAdEventsToIt() {
        // The id set here is what the logged onBannerShow message must carry.
        AppsFlyerBanner.getInstance().setUnitId("banner-unit");
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, AppsFlyerPluginCore.getInstance().activity);

        AppsFlyerAdManager.getInstance().showBannerAd(Gravity.TOP);
        assertTrue(ShadowLog.getLogsForTag("UnityPlayer").stream()
                .anyMatch(log -> log.msg.equals("PluginBridge.onBannerShow(banner-unit)")));

        controller.pause().stop().destroy();
        assertNull(AppsFlyerPluginCore.getInstance().activity);
    }
}
