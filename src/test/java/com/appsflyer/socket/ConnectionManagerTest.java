/*
 * Runs ConnectionManager, SocketManager and WebSocketClient against a local MockWebServer that
 * upgrades to a WebSocket, recording what the server hears and the sockets it opens. Tests wait on
 * SocketEvents instead of sleeping, since state changes arrive as EventBus posts. They cover host
 * fallback, a login gate on outgoing payloads, the posting of server frames, reconnect backoff
 * capped at 60 s, a configured delay and the closed event when every host refuses. Singletons are
 * reset in setUp, and tearDown waits for DISCONNECTED so one test's socket cannot reach the next.
 */
package com.appsflyer.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.appsflyer.GameSdk;
import com.appsflyer.ServerConfig;
import com.appsflyer.events.Events;
import com.appsflyer.publish.ContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.billing.LoginState;
import app.payload.MessageInfo;
import events.EventType;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import protocol.Envelope;
import protocol.ObjectEnvelope;
import protocol.ServerCodes;

@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {

    /**
     * One WebSocket upgrade is queued for it in setUp, before each test.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Filled from the server's threads and polled with a timeout from the test thread, hence
     * blocking queues.
     */
    private final BlockingQueue<String> serverHeard = new LinkedBlockingQueue<>();
    private final BlockingQueue<WebSocket> serverSockets = new LinkedBlockingQueue<>();
    private SocketEvents events;

    @Before
    public void setUp() throws Exception {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        // These singletons keep their state between tests, so each is re-inited and the session
        // logged out before every test.
        ConnectionManager.getInstance().init();
        SocketManager.getInstance().init();
        Events.onLoginStateChanged(false);
        // Listens to every event type from before any connect, so no post can be missed while a
        // test is still setting up.
        events = new SocketEvents(EventType.values());
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                serverSockets.add(webSocket);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                serverHeard.add(text);
            }
        }));
        server.start();
        // The client keeps its URLs until it is told to take them anew.
        WebSocketClient.getInstance().setOverrideUid(null);
    }

    @After
    public void tearDown() throws Exception {
        // Read before shutdown: shutting the server closes an open socket, and only then is there
        // a DISCONNECTED post to wait for.
        boolean open = !ConnectionManager.getInstance().isDisconnected();
        server.shutdown();
        if (open) {
            // No late failure of this test's socket reaches the next test.
            events.await(EventType.CONNECTION_STATE_CHANGED, ConnectionManager.State.DISCONNECTED);
        }
    }

    private static String refusedHost() throws Exception {
        MockWebServer closed = new MockWebServer();
        closed.start();
        String host = "ws://" + closed.getHostName() + ":" + closed.getPort();
        closed.shutdown();
        return host;
    }

    private WebSocket connect() throws Exception {
        // The refused host comes first, so reaching CONNECTED shows the client moved on to the
        // next host in the list.
        ServerConfig.SOCKET_HOSTS = new String[]{refusedHost(), "ws://" + server.getHostName() + ":" + server.getPort()};
        ConnectionManager.getInstance().connect();
        events.await(EventType.CONNECTION_STATE_CHANGED, ConnectionManager.State.CONNECTED);
        // The server side of the socket, or null if the server opened none within five seconds.
        return serverSockets.poll(5, TimeUnit.SECONDS);
    }

    private static long nextReconnectDelay() {
        // Milliseconds from now until the next task queued on the main looper, where the reconnect
        // is scheduled; a task due at now + 2000 gives 2000.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    /** A connect to no host at all: CONNECTING, then DISCONNECTED. */
    private static void failedConnect() {
        // With no host at all the connect fails at once, so each call adds one failure and one
        // scheduled reconnect without touching the network.
        ServerConfig.SOCKET_HOSTS = new String[0];
        // Clears the override so the client takes its URLs anew, from the empty list.
        WebSocketClient.getInstance().setOverrideUid(null);
        ConnectionManager.getInstance().connect();
    }

    @Test
    public void connectOpensTheFirstHostThatAnswers() throws Exception {
        assertNotNull(connect());
        // Shows the handshake reached this server and not only the refused host.
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        events.await(EventType.SOCKET_OPENED, null);
        assertEquals(ConnectionManager.State.CONNECTED, ConnectionManager.getInstance().getState());
    }

    @Test
    public void onlyLoginPayloadsGoOutBeforeLogin() throws Exception {
        WebSocket serverSocket = connect();
        Envelope<Object> plain = new Envelope<>();
        plain.tag = "after-login";

        // While logged out, sendMessage returns false for a plain envelope but sends a
        // MessageInfo, which the server receives serialized as {}.
        assertFalse(WebSocketClient.getInstance().sendMessage(plain));
        assertTrue(WebSocketClient.getInstance().sendMessage(new MessageInfo()));
        assertEquals("{}", serverHeard.poll(5, TimeUnit.SECONDS));

        Envelope<Object> login = new Envelope<>();
        // A server frame of type s2cRegLogin is what moves the state to AUTHENTICATED and marks
        // LoginState logged in.
        login.type = ServerCodes.s2cRegLogin;
        serverSocket.send(GameSdk.getGson().toJson(login));
        events.await(EventType.CONNECTION_STATE_CHANGED, ConnectionManager.State.AUTHENTICATED);
        assertTrue(LoginState.getInstance().isLoggedIn());

        assertTrue(WebSocketClient.getInstance().sendMessage(plain));
        // The envelope refused before login now goes out, serialized with only its tag set.
        assertEquals("{\"tag\":\"after-login\"}", serverHeard.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void serverFramesArePostedWithTheirJson() throws Exception {
        String json = "{\"tag\":\"t1\",\"data\":{\"gold\":5}}";
        connect().send(json);
        ObjectEnvelope envelope = (ObjectEnvelope) events.await(EventType.MESSAGE_RECEIVED, null);
        // The posted ObjectEnvelope keeps the frame's raw JSON in name, next to the parsed tag.
        assertEquals(json, envelope.name);
        assertEquals("t1", envelope.tag);
    }

    @Test
    public void closedSocketDisconnectsAndBacksOff() throws Exception {
        connect();
        // Marks the session logged in, so the test can see the disconnect clear it.
        Events.onLoginStateChanged(true);
        server.shutdown();
        events.await(EventType.CONNECTION_STATE_CHANGED, ConnectionManager.State.DISCONNECTED);
        assertFalse(LoginState.getInstance().isLoggedIn());
        // After the first drop the reconnect is scheduled 1000 ms ahead.
        assertEquals(1000, nextReconnectDelay());

        // Each further failed connect doubles the wait, 1000 to 2000 up to 32000; the next
        // doubling, 64000, is held at 60000, and so is every one after it.
        long[] expected = {2000, 4000, 8000, 16000, 32000, 60000, 60000};
        for (long delay : expected) {
            failedConnect();
            assertEquals(delay, nextReconnectDelay());
        }
    }

    @Test
    public void delayHoldsReconnectsBack() throws Exception {
        // A delay of 5 puts the next reconnect 5000 ms ahead, so the value is in seconds.
        SocketManager.getInstance().setDelay(5);
        failedConnect();
        assertEquals(5000, nextReconnectDelay());

        // Once those 5 s have run, the next failure waits 1000 ms, the first step of the backoff,
        // not 2000.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        failedConnect();
        assertEquals(1000, nextReconnectDelay());
    }

    @Test
    public void everyHostRefusingPostsSocketClosed() throws Exception {
        // Both hosts refuse, so the fallback runs out of hosts without ever opening a socket.
        ServerConfig.SOCKET_HOSTS = new String[]{refusedHost(), refusedHost()};
        ConnectionManager.getInstance().connect();
        events.await(EventType.SOCKET_CLOSED, null);
        assertEquals(ConnectionManager.State.DISCONNECTED, ConnectionManager.getInstance().getState());
    }
}
