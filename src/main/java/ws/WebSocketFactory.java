/*
 * Tries a list of socket URLs one after another, using a single shared OkHttpClient. tryUrl opens
 * a WebSocketConnection to urls[index]. It moves on to the next index when that connection fails
 * or OkHttp rejects the URL. onConnected is called for the first URL that opens, and onFailed once
 * the list is used up.
 */
package ws;

import android.util.Log;

import androidx.annotation.Nullable;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Opens a socket to the first of a list of URLs that answers.
 */
public class WebSocketFactory {

    private static final String TAG = "WebSocketFactory";

    private static WebSocketFactory instance;

    private final OkHttpClient client = new OkHttpClient();

    public interface ConnectCallback {
        void onConnected(WebSocketConnection connection, Response response);

        void onFailed();
    }

    public static synchronized WebSocketFactory getInstance() {
        if (instance == null) {
            instance = new WebSocketFactory();
        }
        return instance;
    }

    public void connect(String[] urls, ConnectCallback callback) {
        tryUrl(urls, 0, callback);
    }

    private void tryUrl(final String[] urls, final int index, final ConnectCallback callback) {
        // An empty array calls onFailed at once. With three URLs that all fail, indexes 0, 1 and 2
        // fail, and index 3 ends the chain.
        if (index >= urls.length) {
            callback.onFailed();
            return;
        }
        try {
            new WebSocketConnection(client, urls[index], new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    // The cast holds because WebSocketConnection passes itself as the socket to
                    // every callback.
                    callback.onConnected((WebSocketConnection) webSocket, response);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
                    Log.d(TAG, "failed " + urls[index] + ": " + t);
                    // The next URL is tried from OkHttp's callback thread, not from the thread
                    // that called connect.
                    tryUrl(urls, index + 1, callback);
                }
            });
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "bad url " + urls[index]);
            tryUrl(urls, index + 1, callback);
        }
    }
}
