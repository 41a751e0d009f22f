/*
 * Keeps a process-wide stack of open activities so callers can finish the most recent one, a
 * chosen one, or all of them at once. Callers push activities themselves and are responsible for
 * removing them. The stack lives in a static field that the private constructor creates, so
 * getInstance must be called before the stack exists.
 */
package app.scan;

import android.app.Activity;

import com.mob.expedite.mgr.IManager;

import java.util.Stack;

public class ActivityStackManager implements IManager {

    // activity堆栈
    private static Stack<Activity> activityStack;

    private static ActivityStackManager instance;

    /**
     * Creates the single instance on first call; that constructor call is also what creates the
     * shared stack.
     */
    public static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    private ActivityStackManager() {
        activityStack = new Stack<Activity>();
    }

    @Override
    public void init() {
    }

    @Override
    public void destory() {
    }

    /**
     * 压入一个Activity到堆栈顶部
     */
    public void push(Activity activity) {
        activityStack.add(activity);
    }

    public void remove(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 退出堆栈顶部的activity
     */
    public void finishTop() {
        if (!activityStack.isEmpty()) {
            // lastElement is the most recently pushed activity, because push appends to the end.
            Activity activity = activityStack.lastElement();
            finishActivity(activity);
        }
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // The activity leaves the stack before finish is called. A later remove of the same
            // activity finds nothing and does nothing.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 退出堆栈中全部的Activity
     */
    public void finishAll() {
        // The size is read once and the loop only calls finish, never removes, so every index
        // stays valid; the single clear afterwards empties the stack.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }
}
