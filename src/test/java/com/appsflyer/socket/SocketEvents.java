/*
 * Registers itself on the EventBus for the given types and queues each post as a pair of type and
 * data, so a test thread can block in await until the post it wants arrives.
 */
package com.appsflyer.socket;

import static org.junit.Assert.assertNotNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import events.EventBus;
import events.EventListener;
import events.EventType;

/** Records what is posted on the EventBus, for tests to wait on. */
public class SocketEvents implements EventListener {

    private final BlockingQueue<Object[]> posted = new LinkedBlockingQueue<>();

    public SocketEvents(EventType... types) {
        for (EventType type : types) {
            EventBus.getInstance().register(this, type);
        }
    }

    @Override
    public void onEvent(EventType eventType, Object extra) {
        posted.add(new Object[]{eventType, extra});
    }

    /** Waits for a post of the type (with that data, unless null), passing over the others; gives its data. */
    public Object await(EventType type, Object data) throws InterruptedException {
        // One five-second deadline covers the whole wait, however many unrelated posts are
        // skipped; each poll gets only the time left.
        long end = System.currentTimeMillis() + 5000;
        Object[] event;
        // Posts passed over are taken off the queue for good, so a later await cannot see them.
        do {
            event = posted.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            // A null poll means the deadline passed, which fails the test and names the awaited
            // type.
            assertNotNull("no " + type, event);
        } while (event[0] != type || (data != null && !data.equals(event[1])));
        return event[1];
    }
}
