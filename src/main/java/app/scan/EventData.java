package app.scan;

/**
 * One analytics event: category, action, label and value.
 */
public class EventData {

    public final String category;
    public final String action;
    public final String label;
    public final long value;

    /**
     * Fields are copied, so later setter calls on the builder leave built events unchanged.
     */
    private EventData(EventDataBuilder builder) {
        category = builder.category;
        action = builder.action;
        label = builder.label;
        value = builder.value;
    }

    public static class EventDataBuilder {
        private String category;
        private String action;
        private String label;
        /**
         * Unless set, value stays 0 and the strings stay null.
         */
        private long value;

        public void setCategory(String category) {
            this.category = category;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(long value) {
            this.value = value;
        }

        /**
         * Each call makes a new event, so one builder can produce several.
         */
        public EventData build() {
            return new EventData(this);
        }
    }
}
