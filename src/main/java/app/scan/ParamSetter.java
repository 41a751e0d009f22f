package app.scan;

import java.lang.reflect.Method;

/**
 * Sets a named property of an object through its setter, converting the text value to the
 * setter's parameter type.
 */
public class ParamSetter {

    private final Object target;
    private ParserContext context;

    public ParamSetter(Object target) {
        this.target = target;
    }

    public void setContext(ParserContext context) {
        this.context = context;
    }

    public void setProperty(String name, String value) {
        if (target == null || name.length() == 0) {
            return;
        }
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                try {
                    method.invoke(target, convert(value, method.getParameterTypes()[0]));
                } catch (Exception e) {
                    error("Failed to set property [" + name + "] to [" + value + "]");
                }
                return;
            }
        }
        error("No setter for property [" + name + "] in " + target.getClass().getName());
    }

    private static Object convert(String value, Class<?> type) {
        if (type == int.class || type == Integer.class) return Integer.valueOf(value);
        if (type == long.class || type == Long.class) return Long.valueOf(value);
        if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(value);
        if (type == double.class || type == Double.class) return Double.valueOf(value);
        if (type == float.class || type == Float.class) return Float.valueOf(value);
        return value;
    }

    private void error(String message) {
        if (context != null) {
            context.addError(message);
        }
    }
}
