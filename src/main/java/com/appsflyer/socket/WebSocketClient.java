/*
 * Owns the single live WebSocket. connect builds one URL per configured host, cancels any previous
 * socket and asks WebSocketFactory to connect over those URLs; the connection it returns becomes
 * the current socket, with this object as its listener. Each listener callback drops events from
 * any socket other than the current one, so callbacks from a cancelled socket do not affect its
 * replacement. Open, message and close events, failures included, are posted on the EventBus for
 * other components. setOverrideUid makes the next connect rebuild the URL list.
 */
package com.appsflyer.socket;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import strings.StringDecoder;

import com.appsflyer.GameSdk;
import com.appsflyer.LogTools;
import com.appsflyer.ServerConfig;
import com.appsflyer.events.SDKUtils;
import com.appsflyer.publish.ContextHolder;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import events.EventBus;
import events.EventType;
import app.billing.LoginState;
import app.payload.DeviceInfo;
import app.payload.MessageInfo;
import protocol.Envelope;
import protocol.ObjectEnvelope;
import app.util.DebugUtils;
import app.util.NetworkUtils;
import ws.WebSocketConnection;
import ws.WebSocketFactory;

public class WebSocketClient extends WebSocketListener {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    private static WebSocketClient instance;
    /**
     * Null while no connection is open; cleared before each new connect and on close or failure.
     */
    private WebSocketConnection socket;
    private String url = "";
    /**
     * Set by setOverrideUid and cleared once a connection succeeds.
     */
    private boolean forceReconnect = false;
    private String overrideUid = null;

    /**
     * Built on first connect and cached; rebuilt only while it is null or forceReconnect is set.
     */
    String[] urls;

    public String getUrl() {
        return url;
    }

    public static WebSocketClient getInstance() {
        if (instance == null) {
            instance = new WebSocketClient();
        }
        return instance;
    }

    public void init() {

    }

    /**
     * Uses, in order, an id taken from SDKUtils.getUid, then overrideUid, then
     * NetworkUtils.getShortId. If getUid is non-empty but extractUid rejects it, the result is an
     * empty string and the override is not consulted.
     */
    private String resolveUid() {
        String resolved;

        String uid = SDKUtils.getUid();

        if (!TextUtils.isEmpty(uid)) {
            resolved = extractUid(uid);
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + resolved);
        } else if (overrideUid != null) {
            resolved = overrideUid;
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + resolved);
        } else {
            resolved = NetworkUtils.getShortId();
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + resolved);
        }

        return resolved;
    }

    /**
     * Returns the last token after splitting, but only when the split gives at least two tokens
     * and NetworkUtils.isValidHexSuffix accepts that token; for example, with three tokens the
     * third is checked, and every other case returns an empty string. String.split treats its
     * argument as a regular expression.
     */
    private String extractUid(String rawUid) {
        String extracted = "";

        if (TextUtils.isEmpty(rawUid)) {
            return extracted;
        } else if (!TextUtils.isEmpty(rawUid) && rawUid.contains(StringDecoder.decode(new byte[]{}, ""))) {
            String[] tokens = rawUid.split(StringDecoder.decode(new byte[]{}, ""));

            if (tokens.length > 1) {
                extracted = tokens[tokens.length - 1];

                if (NetworkUtils.isValidHexSuffix(extracted)) {
                    return extracted;
                }
            }
        }
        return "";
    }

    public void connect() {

        if (forceReconnect) {
            urls = null;
        }

        if (urls == null) {
            urls = new String[ServerConfig.SOCKET_HOSTS.length];

            // Debug builds, as judged by DebugUtils, use a different path suffix.
            String socketPath = DebugUtils.isDebug(ContextHolder.getContext()) ?
                    StringDecoder.decode(new byte[]{}, "") :
                    StringDecoder.decode(new byte[]{}, "");

            for (int i = 0; i < urls.length; i++) {
                urls[i] = ServerConfig.SOCKET_HOSTS[i] + socketPath;

                if (LoginState.getInstance().shouldSendUid()) {
                    // resolveUid runs once for each host, so it logs once per URL.
                    urls[i] += StringDecoder.decode(new byte[]{}, "") + resolveUid();
                }

            }
        }

        // socket is cleared before the old one is cancelled, so callbacks from the old socket fail
        // the identity checks and are dropped.
        WebSocket oldSocket = socket;
        socket = null;
        if (oldSocket != null) {
            oldSocket.cancel();
        }

        WebSocketFactory.getInstance().connect(urls, new WebSocketFactory.ConnectCallback() {
            @Override
            public void onConnected(WebSocketConnection connection, Response response) {
                // A success clears the force flag and the override, so the cached URLs are kept
                // until setOverrideUid is called again.
                forceReconnect = false;
                overrideUid = null;
                url = connection.getUrl();
                socket = connection;
                socket.setListener(WebSocketClient.this);

                // onOpen is called directly; socket already equals connection, so it passes the
                // check and posts SOCKET_OPENED.
                onOpen(connection, response);
            }

            @Override
            public void onFailed() {
                // Passing a null socket passes the identity check only while socket is still null,
                // as it is after the clearing above, and then posts SOCKET_CLOSED.
                onClosed(null, 0, "");
            }
        });

    }

    /**
     * Returns false when there is no connection, otherwise whatever the connection's send returns.
     */
    boolean send(String text) {
        if (socket == null) {
            return false;
        } else {
            return socket.send(text);
        }
    }

    public boolean sendMessage(Envelope envelope) {
        // MessageInfo and DeviceInfo envelopes may be sent before authentication; every other
        // envelope is refused until ConnectionManager is authenticated.
        if (!(envelope instanceof MessageInfo) && !(envelope instanceof DeviceInfo)) {
            if (!ConnectionManager.getInstance().isAuthenticated()) {
                return false;
            }
        }

        String json = GameSdk.getGson().toJson(envelope);
        return send(json);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {

        if (this.socket != webSocket) {
            return;
        }

        LogTools.d(TAG, StringDecoder.decode(new byte[]{}, ""));

        EventBus.getInstance().post(EventType.SOCKET_OPENED, null);
    }

    @Override
    public void onMessage(WebSocket webSocket, String json) {

        if (this.socket != webSocket) {
            return;
        }

        LogTools.d(TAG, StringDecoder.decode(new byte[]{}, ""));

        ObjectEnvelope envelope = GameSdk.getGson().fromJson(json, ObjectEnvelope.class);
        // The raw JSON text is stored in the envelope's name field, so listeners get the whole
        // original message.
        envelope.name = json;
        EventBus.getInstance().post(EventType.MESSAGE_RECEIVED, envelope);

    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {

        if (this.socket != webSocket) {
            return;
        }

        LogTools.d(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {

        if (this.socket != webSocket) {
            return;
        }

        onClosed();

        LogTools.d(TAG, StringDecoder.decode(new byte[]{}, ""));

        // A normal close posts SOCKET_CLOSED, while onFailure below posts SOCKET_FAILED.
        EventBus.getInstance().post(EventType.SOCKET_CLOSED, null);
    }

    private void onClosed() {
        socket = null;
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {

        if (this.socket != webSocket) {
            return;
        }

        onClosed();

        LogTools.d(TAG, StringDecoder.decode(new byte[]{}, ""));

        EventBus.getInstance().post(EventType.SOCKET_FAILED, null);
    }

    public void setOverrideUid(String uid) {
        // Takes effect on the next connect, which rebuilds the URLs with this uid; the current
        // connection is left alone.
        forceReconnect = true;
        overrideUid = uid;
    }
}
