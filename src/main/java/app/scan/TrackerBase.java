package app.scan;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the trackers: keeps the status messages they add.
 */
public abstract class TrackerBase {

    private final List<String> messages = new ArrayList<String>();

    protected void addMessage(String message) {
        messages.add(message);
    }

    public List<String> getMessages() {
        // Callers get a copy, so they cannot change the list, and messages added later do not
        // appear in it.
        return new ArrayList<String>(messages);
    }
}
