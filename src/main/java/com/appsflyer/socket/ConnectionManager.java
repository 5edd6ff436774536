/*
 * Tracks the socket's connection state by listening on the event bus. An opened socket means
 * CONNECTED. A login reply from the server means AUTHENTICATED and also sets the login flag. A
 * close or a failure means DISCONNECTED, and a failure also posts CONNECTION_LOST. init must run
 * before events flow. connect sets CONNECTING before asking WebSocketClient to connect. Every real
 * change is posted as CONNECTION_STATE_CHANGED with the new state.
 */
package com.appsflyer.socket;

import com.appsflyer.events.Events;

import events.EventBus;
import events.EventListener;
import events.EventType;
import protocol.Envelope;
import protocol.ServerCodes;

public class ConnectionManager implements EventListener {

    public enum State {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        AUTHENTICATED
    }

    private static ConnectionManager instance;
    private State state = State.DISCONNECTED;

    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    public void init() {
        EventBus.getInstance().register(this, EventType.SOCKET_OPENED);
        EventBus.getInstance().register(this, EventType.MESSAGE_RECEIVED);
        EventBus.getInstance().register(this, EventType.SOCKET_CLOSED);
        EventBus.getInstance().register(this, EventType.SOCKET_FAILED);
    }

    public void connect() {
        setState(State.CONNECTING);
        WebSocketClient.getInstance().connect();
    }

    public State getState() {
        return state;
    }

    public boolean isDisconnected() {
        return state == State.DISCONNECTED;
    }

    public boolean isAuthenticated() {
        return state == State.AUTHENTICATED;
    }

    @Override
    public void onEvent(EventType eventType, Object extra) {
        switch (eventType) {
            case SOCKET_OPENED:
                setState(State.CONNECTED);
                break;
            case MESSAGE_RECEIVED:
                // Only an Envelope whose type equals s2cRegLogin counts. Any other message leaves
                // the state alone.
                if (extra instanceof Envelope && ServerCodes.s2cRegLogin.equals(((Envelope) extra).type)) {
                    // The login flag is set before the state event is posted, so listeners of
                    // CONNECTION_STATE_CHANGED already see LoginState as true.
                    Events.onLoginStateChanged(true);
                    setState(State.AUTHENTICATED);
                }
                break;
            case SOCKET_CLOSED:
                setState(State.DISCONNECTED);
                break;
            case SOCKET_FAILED:
                setState(State.DISCONNECTED);
                EventBus.getInstance().post(EventType.CONNECTION_LOST, null);
                break;
        }
    }

    /**
     * The compare and set happen under the lock, but the post happens outside it, so listeners run
     * without holding this monitor. A repeated state posts nothing: after two SOCKET_CLOSED events
     * in a row, only the first posts.
     */
    private void setState(State newState) {
        synchronized (this) {
            if (state == newState) {
                return;
            }
            state = newState;
        }
        EventBus.getInstance().post(EventType.CONNECTION_STATE_CHANGED, newState);
    }
}
