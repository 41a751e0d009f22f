/*
 * Holds a latest value and a list of observers. subscribe registers an observer and replays the
 * current value to it. setValue stores a non-null value and notifies every observer synchronously
 * on the caller's thread.
 */
package app.scan;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Subject<T> {
    T value;
    /**
     * The list is copy-on-write, so an observer may cancel its subscription inside onUpdate
     * without disturbing the loop in setValue.
     */
    final List<Observer<T>> observers = new CopyOnWriteArrayList<>();

    public Subject() {
    }

    public Subject(T value) {
        this.value = value;
    }

    //同一个订阅者只会被注册一次，重复订阅返回 null
    public Subscription subscribe(final Observer observer) {
        if (observer == null || observers.contains(observer)) {
            return null;
        }
        observers.add(observer);
        if (value != null) {
            observer.onUpdate(value);
        }
        return new Subscription() {
            @Override
            public void cancel() {
                if (observers.contains(observer)) {
                    observers.remove(observer);
                }
            }
        };
    }

    public void setValue(T value) {
        if (value != null) {
            this.value = value;
            for (Observer<T> observer : observers) {
                observer.onUpdate(value);
            }
        }
    }

    public static interface Observer<T> {
        public void onUpdate(T t);
    }

    public static interface Subscription {
        public void cancel();
    }
}
