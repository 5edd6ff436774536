/*
 * Receives each EventBus post with its event type and posted data.
 */
package events;

public interface EventListener {
    void onEvent(EventType eventType, Object extra);
}
