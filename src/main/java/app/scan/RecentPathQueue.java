package app.scan;

import java.util.LinkedList;

/**
 * The last few paths the storage scan passed (the newest last); the oldest drops out past the
 * capacity.
 */
public class RecentPathQueue<T> {
    private final LinkedList<T> items = new LinkedList<T>();
    private final int capacity;

    public RecentPathQueue(int capacity) {
        this.capacity = capacity;
    }

    public synchronized void add(T item) {
        items.addLast(item);
        while (items.size() > capacity) {
            items.removeFirst();
        }
    }

    public synchronized T getLast() {
        return items.isEmpty() ? null : items.getLast();
    }

    public synchronized T get(int index) {
        return items.get(index);
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized void clear() {
        items.clear();
    }
}
