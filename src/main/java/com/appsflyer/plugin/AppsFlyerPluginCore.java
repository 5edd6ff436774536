/*
 * Lazily created singleton that holds the game's bridge and its current activity. init must run
 * first. It stores both, puts the application context in ContextHolder, and creates the network
 * receiver once. It then registers ConnectionManager with the event bus, starts the socket and
 * asks it to retry at once, and finally starts the ads in the given container. The lifecycle
 * callbacks keep activity pointing at the most recently created, started or resumed activity, and
 * clear it when that activity is destroyed.
 */
package com.appsflyer.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.appsflyer.ad.AppsFlyerAdManager;
import com.appsflyer.publish.ContextHolder;
import com.appsflyer.socket.ConnectionManager;
import com.appsflyer.socket.SocketManager;
import com.appsflyer.widget.AppsFlyerNetworkChangedReceiver;

public class AppsFlyerPluginCore {

    private static AppsFlyerPluginCore instance;

    /** The game's current activity. */
    public Activity activity;

    /** Set by the game once it runs; the bridges carry nothing to it before. */
    public boolean gameInitSuccess;

    /**
     * Package-private so that AppsFlyerPluginBridge can read it. It stays null until init, and
     * while it is null, events to the game are dropped.
     */
    GameBridge bridge;

    private AppsFlyerNetworkChangedReceiver networkReceiver;

    public static synchronized AppsFlyerPluginCore getInstance() {
        if (instance == null) {
            instance = new AppsFlyerPluginCore();
        }
        return instance;
    }

    public void init(Activity activity, GameBridge bridge, ViewGroup adContainer) {
        this.activity = activity;
        this.bridge = bridge;
        // The application context lives as long as the process, so ContextHolder does not keep a
        // destroyed activity alive.
        ContextHolder.setContext(activity.getApplicationContext());
        // This guard stops repeated init calls from creating a second network receiver.
        if (networkReceiver == null) {
            networkReceiver = new AppsFlyerNetworkChangedReceiver(activity.getApplicationContext());
        }
        // ConnectionManager registers for socket events before the socket starts, so it sees the
        // first open or failure event.
        ConnectionManager.getInstance().init();
        SocketManager.getInstance().init();
        SocketManager.getInstance().retryNow();
        AppsFlyerAdManager.getInstance().init(activity, adContainer);
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    public void onActivityStarted(Activity activity) {
        this.activity = activity;
    }

    public void onActivityResumed(Activity activity) {
        this.activity = activity;
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the field. Destroying an older activity leaves the
        // current one in place.
        if (this.activity == activity) {
            this.activity = null;
        }
    }
}
