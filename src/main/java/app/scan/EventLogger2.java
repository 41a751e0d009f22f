package app.scan;

import android.support.v4.util.Pools;

/**
 * Sends events to the {@link EventClient}, building them with pooled builders.
 */
public class EventLogger2
{
    /**
     * While no client is set, logEvent() sends nothing.
     */
    private static EventClient client = null;

    /**
     * Logs the event with the specified values
     *
     * @param category category of the Event
     * @param action action of the Event
     * @param label label of the Event
     * @param value value of the Event
     */
    public static void logEvent(String category, String action, String label, Long value) {
        // Category and action are required. A missing one drops the event without error.
        if (client == null || category == null || action == null) {
            return;
        }
        EventData.EventDataBuilder eventBuilder = EventBuilderPool.obtain();
        // A pooled builder may still carry the label and value of an earlier event. Without this
        // reset, a null label or value would resend the old one.
        EventBuilderPool.reset(eventBuilder);
        eventBuilder.setCategory(category);
        eventBuilder.setAction(action);
        fillEvent(eventBuilder, label, value);
        // Failures in build() or send() are printed and swallowed, so the builder below is still
        // recycled.
        try {
            client.send(eventBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBuilderPool.recycle(eventBuilder);
    }

    private static void fillEvent(EventData.EventDataBuilder builder, String label, Long value) {
       if (label != null) {
            builder.setLabel(label);
        }

        if (value != null) {
            //value
            builder.setValue(value.longValue());
        }
    }

    /**
     * A class to act like a pool of EventDataBuilders. Allows objects to recycle EventDataBuilders that are not needed any more.
     */
    static final class EventBuilderPool {
        /**
         * Holds at most 10 idle builders. The support library's pool rejects releasing an instance
         * that is already pooled, so recycle each builder once per obtain().
         */
        private static final Pools.Pool<EventData.EventDataBuilder> POOL = new Pools.SynchronizedPool<EventData.EventDataBuilder>(10);

        /**
         * Get an {@link app.scan.EventData.EventDataBuilder} from a pool, or create a new one.
         * This avoids unnecessary allocations of {@link app.scan.EventData.EventDataBuilder} instances.
         *
         * @return an {@link app.scan.EventData.EventDataBuilder} instance
         */
        public static EventData.EventDataBuilder obtain() {
            EventData.EventDataBuilder instance = POOL.acquire();
            return (instance == null) ? new EventData.EventDataBuilder() : instance;
        }

        /**
         * Returns the specified {@link app.scan.EventData.EventDataBuilder} instance to the pool.
         *
         * @param builderInstance the {@link app.scan.EventData.EventDataBuilder} instance to return to the pool
         */
        public static void recycle(EventData.EventDataBuilder builderInstance) {
            if (builderInstance != null) {
                POOL.release(builderInstance);
            }
        }

        /**
         * Clears the label of an {@link app.scan.EventData.EventDataBuilder} and sets its value to zero.
         *
         * @param builderInstance the instance to reset
         */
        public static void reset(EventData.EventDataBuilder builderInstance) {
            //label
            builderInstance.setLabel(null);
            //value
            builderInstance.setValue(0L);
        }
    }
}
