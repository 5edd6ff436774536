package com.appsflyer.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import h.a_2;

import y.b_2;

public class AppsFlyerNetworkChangedReceiver extends BroadcastReceiver {
    private static String TAG = "";

    static {
        TAG = a_2.c(new byte[]{}, "");
    }

    public AppsFlyerNetworkChangedReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(a_2.c(new byte[]{}, ""));
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            boolean connected = b_2.M(context);
            Log.d(TAG, a_2.c(new byte[]{}, "") + connected);
            if (connected) {
                try {
                    j.a_2.cf();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            jl.a_2.att().b(jl.b_2.cXy, b_2.M(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
