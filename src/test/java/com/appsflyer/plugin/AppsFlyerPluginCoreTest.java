/*
 * Drives AppsFlyerPluginCore through init and onActivityDestroyed and checks what init sets up:
 * the application in ContextHolder, a registered AppsFlyerNetworkChangedReceiver, and a
 * ConnectionManager that follows socket posts on the EventBus. It then checks that the core keeps
 * the activity it was given until that same instance is destroyed.
 */
package com.appsflyer.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.appsflyer.publish.ContextHolder;
import com.appsflyer.socket.ConnectionManager;
import com.appsflyer.widget.AppsFlyerNetworkChangedReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import events.EventBus;
import events.EventType;

/** A sandbox of its own (another instrumentation configuration): the core is new here. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.appsflyer.plugin")
public class AppsFlyerPluginCoreTest {

    @Test
    public void initStartsThePlugInAndDestroyClearsTheActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppsFlyerPluginCore core = AppsFlyerPluginCore.getInstance();
        core.init(activity, new RecordingBridge(), new FrameLayout(activity));

        Application app = RuntimeEnvironment.getApplication();
        // Init stores the application, not the activity, so the held context outlives any one
        // activity.
        assertSame(app, ContextHolder.getContext());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof AppsFlyerNetworkChangedReceiver));
        // The socket is listening: an opened socket makes the connection CONNECTED.
        EventBus.getInstance().post(EventType.SOCKET_OPENED, null);
        assertEquals(ConnectionManager.State.CONNECTED, ConnectionManager.getInstance().getState());
        // Posts the closing event after the opening one, so the shared bus and connection
        // singletons are not left with only an opened socket.
        EventBus.getInstance().post(EventType.SOCKET_CLOSED, null);

        assertSame(activity, core.activity);
        // A different Activity instance must not clear the core's activity; only the instance
        // core.activity holds does.
        core.onActivityDestroyed(new Activity());
        assertSame(activity, core.activity);
        core.onActivityDestroyed(activity);
        assertNull(core.activity);
    }
}
