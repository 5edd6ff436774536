package com.appsflyer.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.appsflyer.socket.SocketManager;

import app.util.NetworkUtils;
import events.EventBus;
import events.EventType;
import strings.StringDecoder;

public class AppsFlyerNetworkChangedReceiver extends BroadcastReceiver {
    private static String TAG = "";

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    public AppsFlyerNetworkChangedReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, ""));
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            boolean connected = NetworkUtils.isConnected(context);
            Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + connected);
            if (connected) {
                try {
                    SocketManager.getInstance().retryNow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            EventBus.getInstance().post(EventType.NETWORK_CHANGED, NetworkUtils.isConnected(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
