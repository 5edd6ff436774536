/*
 * Decides when the connection run by ConnectionManager should be attempted again. Once init
 * registers it on the EventBus, it reacts to network changes, connection-state changes and lost
 * connections. A disconnect schedules a retry on a main-looper Handler, with a backoff that
 * doubles and is capped at 60 seconds, and a successful connection resets that backoff. setDelay
 * blocks every attempt until its own timer fires, after which the backoff resets and a connect is
 * tried. All timers run on the main looper, and the shared fields are plain fields with no
 * locking.
 */
package com.appsflyer.socket;

import android.os.Handler;
import android.os.Looper;

import com.appsflyer.SdkEnvironment;
import com.appsflyer.events.Events;
import com.appsflyer.publish.ContextHolder;

import events.EventBus;
import events.EventListener;
import events.EventType;
import app.billing.LoginState;
import app.util.NetworkUtils;

public class SocketManager implements EventListener {

    private static SocketManager instance;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Last known connectivity, updated on each network change; onNetworkChanged and retryNow read
     * it.
     */
    private boolean connected;
    private int networkType;
    private boolean pending = false;
    private int attemptCount = 0;
    private int backoffSeconds = 1;
    /**
     * A nonzero value means a delay is active, and isDelayed then blocks both scheduleReconnect
     * and tryConnect.
     */
    private int delaySeconds;

    public static SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }
    
    /**
     * ContextHolder is read here, so setContext must already have run; the connectivity and
     * network type captured here are the baseline onNetworkChanged compares against.
     */
    public void init() {
        EventBus.getInstance().register(this, EventType.NETWORK_CHANGED);
        EventBus.getInstance().register(this, EventType.CONNECTION_STATE_CHANGED);
        EventBus.getInstance().register(this, EventType.CONNECTION_LOST);
        EventBus.getInstance().register(this, EventType.IDLE);
        connected = NetworkUtils.isConnected(ContextHolder.getContext());
        networkType = NetworkUtils.getNetworkType(ContextHolder.getContext());

        reset();
    }

    public void reset() {
        mHandler.removeCallbacks(reconnectRunnable);
        pending = false;
        attemptCount = 0;
        backoffSeconds = 1;
    }

    @Override
    public void onEvent(EventType eventType, Object data) {
        switch (eventType) {
            case CONNECTION_STATE_CHANGED:
                handleStateChange((ConnectionManager.State) data);
                break;
            case NETWORK_CHANGED:
                onNetworkChanged((boolean) data);
                break;
            case CONNECTION_LOST:
                onConnectionLost();
                break;
            case IDLE:
                onIdle();
                break;
        }
    }

    private void onConnectionLost() {
        // A lost connection retries at once, with no backoff, but only while ConnectionManager is
        // not authenticated.
        if (!ConnectionManager.getInstance().isAuthenticated()) {
            tryConnect();
        }
    }

    private void handleStateChange(ConnectionManager.State state) {
        switch (state) {
            case CONNECTED:
                reset();
                // Clearing the delay lifts the block, but delayedReconnectRunnable is not removed
                // here, so if it was posted it still runs later.
                delaySeconds = 0;
                break;
            case DISCONNECTED:
                // A disconnect while logged in first reports the logout, then schedules a retry.
                if (LoginState.getInstance().isLoggedIn()) {
                    Events.onLoginStateChanged(false);
                }

                scheduleReconnect();
                break;
        }
    }

    private void scheduleReconnect() {

        if (isDelayed()) {
            return;
        }

        ConnectionManager.State state = ConnectionManager.getInstance().getState();
        // A connection being made or logged in schedules no reconnect
        switch (state) {
            case CONNECTING:
            case AUTHENTICATED:
                return;
            default:
                // The first attempt keeps 1 second; after that each attempt doubles it, giving
                // delays of 1, 2, 4, 8, 16, 32 and then 60 seconds, since 64 is capped to 60.
                attemptCount++;

                if (attemptCount > 1) {
                    backoffSeconds = backoffSeconds * 2;
                    if (backoffSeconds > 60) {
                        backoffSeconds = 60;
                    }
                }

                // Removing before posting leaves at most one reconnect pending.
                mHandler.removeCallbacks(reconnectRunnable);
                mHandler.postDelayed(reconnectRunnable, backoffSeconds * 1000);
                break;
        }
    }

    /**
     * IDLE events are registered for but cause no action.
     */
    private void onIdle() {
    }

    Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            tryConnect();
        }
    };

    private void tryConnect() {

        if (isDelayed()) {
            return;
        }

        // Connects only when the socket feature is enabled and the device is online; nothing is
        // rescheduled here, so a later event has to trigger the next attempt.
        if (SdkEnvironment.socketEnabled && NetworkUtils.isConnected(ContextHolder.getContext())) {
            // Any pending backoff retry is dropped because a connect starts now.
            mHandler.removeCallbacks(reconnectRunnable);

            ConnectionManager.getInstance().connect();
        }
    }

    private void onNetworkChanged(boolean isConnected) {
        int networkTypeNow = NetworkUtils.getNetworkType(ContextHolder.getContext());

        // Acts only when online and the device has just come online, the network type changed, or
        // ConnectionManager reports it is disconnected; going offline only updates the stored
        // values.
        if (isConnected && (isConnected != connected || networkTypeNow != networkType || ConnectionManager.getInstance().isDisconnected())) {
            // The network came up or changed, so the reconnect backoff starts over
            reset();

            // Disconnected -> Connected, reconnect to server if it is not
            tryConnect();
        }

        connected = isConnected;
        // The network type is queried again here rather than reusing networkTypeNow.
        networkType = NetworkUtils.getNetworkType(ContextHolder.getContext());
    }

    /**
     * For example, setDelay(30) blocks connecting and scheduling for 30 seconds, then the runnable
     * resets the backoff and tries once; setDelay(0) lifts the block at once but still posts the
     * runnable with no delay.
     */
    public void setDelay(int seconds) {
        this.delaySeconds = seconds;
        mHandler.removeCallbacks(delayedReconnectRunnable);
        mHandler.postDelayed(delayedReconnectRunnable, delaySeconds * 1000);
    }

    boolean isDelayed() {
        return delaySeconds != 0;
    }

    Runnable delayedReconnectRunnable = new Runnable() {
        @Override
        public void run() {
            delaySeconds = 0;
            reset();

            tryConnect();
        }
    };

    public void retryNow() {
        // Uses the stored connectivity from the last network event, not a fresh query.
        if (connected) {
            reset();
            tryConnect();
        }
    }
}
