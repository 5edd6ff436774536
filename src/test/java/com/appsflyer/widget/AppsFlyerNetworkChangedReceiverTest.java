/*
 * Calls the receiver's onReceive directly with an empty Intent and checks that it posts
 * NETWORK_CHANGED with the same flag NetworkUtils.isConnected gives, so the test holds whatever
 * network state Robolectric reports.
 */
package com.appsflyer.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.appsflyer.socket.SocketEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.NetworkUtils;
import events.EventType;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerNetworkChangedReceiverTest {

    @Test
    public void onReceivePostsWhetherTheNetworkIsUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SocketEvents events = new SocketEvents(EventType.NETWORK_CHANGED);
        new AppsFlyerNetworkChangedReceiver(context).onReceive(context, new Intent());
        assertEquals(NetworkUtils.isConnected(context), events.await(EventType.NETWORK_CHANGED, null));
    }
}
