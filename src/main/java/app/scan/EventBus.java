package app.scan;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's event bus (EventBus 2 style). {@link #getDefault()} is the default bus; EventCenter and
 * EventDispatcher hand out the same bus. A subscriber receives an event in each public method
 * named onEvent, onEventMainThread, onEventBackgroundThread or onEventAsync whose one parameter
 * accepts the event's type.
 */
public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final Map<Object, List<Method>> subscribers = new HashMap<Object, List<Method>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final ExecutorService async = Executors.newCachedThreadPool();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (subscribers.containsKey(subscriber)) {
            throw new IllegalStateException("Subscriber " + subscriber.getClass() + " already registered");
        }
        List<Method> methods = new ArrayList<Method>();
        Set<String> seen = new LinkedHashSet<String>();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                int mod = m.getModifiers();
                if (m.getName().startsWith("onEvent") && Modifier.isPublic(mod) && !Modifier.isStatic(mod)
                        && m.getParameterTypes().length == 1 && threadMode(m) != null
                        && seen.add(m.getName() + ">" + m.getParameterTypes()[0].getName())) {
                    methods.add(m);
                }
            }
        }
        subscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        List<Object[]> targets = new ArrayList<Object[]>();
        Set<Class<?>> types = eventTypes(event.getClass());
        synchronized (this) {
            for (Map.Entry<Object, List<Method>> e : subscribers.entrySet()) {
                for (Method m : e.getValue()) {
                    if (types.contains(m.getParameterTypes()[0])) {
                        targets.add(new Object[]{e.getKey(), m});
                    }
                }
            }
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (Object[] t : targets) {
            final Object subscriber = t[0];
            final Method method = (Method) t[1];
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    invoke(subscriber, method, event);
                }
            };
            String mode = threadMode(method);
            if (mode.equals("MainThread") && !onMain) {
                mainHandler.post(call);
            } else if (mode.equals("BackgroundThread") && onMain) {
                background.execute(call);
            } else if (mode.equals("Async")) {
                async.execute(call);
            } else {
                call.run();
            }
        }
    }

    private static String threadMode(Method m) {
        String mode = m.getName().substring("onEvent".length());
        if (mode.isEmpty() || mode.equals("MainThread") || mode.equals("BackgroundThread") || mode.equals("Async")) {
            return mode;
        }
        return null;
    }

    private static Set<Class<?>> eventTypes(Class<?> type) {
        Set<Class<?>> types = new LinkedHashSet<Class<?>>();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            types.add(c);
            addInterfaces(types, c.getInterfaces());
        }
        return types;
    }

    private static void addInterfaces(Set<Class<?>> types, Class<?>[] interfaces) {
        for (Class<?> i : interfaces) {
            if (types.add(i)) {
                addInterfaces(types, i.getInterfaces());
            }
        }
    }

    private void invoke(Object subscriber, Method method, Object event) {
        synchronized (this) {
            if (!subscribers.containsKey(subscriber)) {
                return;
            }
        }
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Could not dispatch event " + event.getClass() + " to " + method, e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
