/*
 * Wraps an OkHttp WebSocket so that one object is both the socket callers use and the listener
 * OkHttp calls. The constructor starts the connection with itself as the listener. Each callback
 * is forwarded to the current listener, with this wrapper passed in place of the raw socket. The
 * WebSocket methods delegate to the stored socket. setListener may swap the receiver at any time,
 * and both fields are volatile so the swap is seen across threads.
 */
package ws;

import androidx.annotation.Nullable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * The okhttp socket of one URL. Every callback is relayed to the listener that is
 * set, with this connection as the WebSocket.
 */
public class WebSocketConnection extends WebSocketListener implements WebSocket {

    private final String url;
    private volatile WebSocket webSocket;
    private volatile WebSocketListener listener;

    WebSocketConnection(OkHttpClient client, String url, WebSocketListener listener) {
        this.url = url;
        this.listener = listener;
        // listener is assigned before newWebSocket, so the first callback never finds it null.
        // Callbacks come on OkHttp's threads. Request.Builder.url throws IllegalArgumentException
        // for a malformed URL, and WebSocketFactory catches that.
        this.webSocket = client.newWebSocket(new Request.Builder().url(url).build(), this);
    }

    public String getUrl() {
        return url;
    }

    public void setListener(WebSocketListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        // The socket handed to onOpen is stored before the listener is notified, so the listener
        // can send through this wrapper at once.
        this.webSocket = webSocket;
        listener.onOpen(this, response);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        listener.onMessage(this, text);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        listener.onMessage(this, bytes);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        listener.onClosing(this, code, reason);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        listener.onClosed(this, code, reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
        listener.onFailure(this, t, response);
    }

    @Override
    public Request request() {
        return webSocket.request();
    }

    @Override
    public long queueSize() {
        return webSocket.queueSize();
    }

    @Override
    public boolean send(String text) {
        return webSocket.send(text);
    }

    @Override
    public boolean send(ByteString bytes) {
        return webSocket.send(bytes);
    }

    @Override
    public boolean close(int code, @Nullable String reason) {
        return webSocket.close(code, reason);
    }

    @Override
    public void cancel() {
        webSocket.cancel();
    }
}
