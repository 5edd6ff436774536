/*
 * Checks CallbackTracker's count: a task given to notifyWhenDone runs once, when leave brings the
 * count of enter calls back to zero, and a later enter and leave do not run it again.
 */
package sync;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class CallbackTrackerTest {

    @Test
    public void taskWaitsForTheLastLeaveAndRunsOnce() {
        AtomicInteger runs = new AtomicInteger();
        CallbackTracker tracker = new CallbackTracker();
        tracker.enter();
        tracker.enter();
        tracker.notifyWhenDone(runs::incrementAndGet);
        tracker.leave();
        assertEquals(0, runs.get());
        tracker.leave();
        assertEquals(1, runs.get());
        tracker.enter();
        tracker.leave();
        assertEquals(1, runs.get());
    }
}
