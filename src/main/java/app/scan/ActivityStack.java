/*
 * Keeps a process-wide stack of activities so that any of them can be finished from elsewhere.
 * Callers push an activity when it starts and remove it when it ends. finish takes an activity off
 * the stack before calling its finish, and finishTop and finishActivity both go through it.
 */
package app.scan;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;
    private static Stack<Activity> stack;

    public static ActivityStack getInstance() {
        if (null == instance) {
            instance = new ActivityStack();
        }
        return instance;
    }

    private ActivityStack() {
        stack = new Stack<Activity>();
    }

    public void push(Activity activity) {
        stack.add(activity);
    }

    public void remove(Activity activity) {
        stack.remove(activity);
    }

    public void finishTop() {
        if (!stack.isEmpty()) {
            finish(stack.lastElement());
        }
    }

    public void finish(Activity activity) {
        if (activity != null) {
            stack.remove(activity);
            activity.finish();
        }
    }

    /**
     * Walks up from the bottom of the stack and finishes only the first activity whose class
     * equals cls exactly. Subclasses don't match, and when nothing matches nothing happens.
     */
    public void finishActivity(Class<?> cls) {
        Activity activity = null;
        Iterator localIterator = stack.iterator();
        do {
            if (!localIterator.hasNext()) {
                activity = null;
                break;
            }

            activity = (Activity) localIterator.next();
        } while (!activity.getClass().equals(cls));
        if (activity != null) {
            finish(activity);
        }
    }

}
