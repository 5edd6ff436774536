/*
 * Checks EventBus delivery: a post reaches every listener registered for its type, a listener
 * registered twice for one type still hears it once, and a listener for another type hears
 * nothing.
 */
package events;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    /**
     * Keeps only the data of each event it hears, in order of arrival.
     */
    static class Recorder implements EventListener {
        final List<Object> heard = new ArrayList<>();

        @Override
        public void onEvent(EventType eventType, Object extra) {
            heard.add(extra);
        }
    }

    @Test
    public void postReachesEachListenerOfItsTypeOnce() {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        Recorder other = new Recorder();
        EventBus bus = EventBus.getInstance();
        bus.register(first, EventType.IDLE);
        // This repeated registration is what the single "x" in first.heard checks.
        bus.register(first, EventType.IDLE);
        bus.register(second, EventType.IDLE);
        bus.register(other, EventType.CONNECTION_LOST);

        bus.post(EventType.IDLE, "x");

        assertEquals(List.of("x"), first.heard);
        assertEquals(List.of("x"), second.heard);
        assertEquals(0, other.heard.size());
    }
}
