package app.scan;

/**
 * Receives the events that {@link EventLogger2} sends.
 */
public interface EventClient {
    /**
     * Receives each built event. The event's fields are final and cannot change.
     */
    void send(EventData event);
}
