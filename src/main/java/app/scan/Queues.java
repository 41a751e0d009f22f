package app.scan;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Makes the queues the object pools keep their free instances in.
 */
public final class Queues {

    private Queues() {
    }

    public static <T> Queue<T> createQueue(int size) {
        return new ArrayDeque<T>(size);
    }
}
