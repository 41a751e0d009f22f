package app.scan;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The parser's state: the stack of objects being built, the properties that ${name} stands for,
 * and the errors found.
 */
public class ParserContext {

    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

    private final Deque<Object> objects = new ArrayDeque<Object>();
    private final Map<String, String> properties = new HashMap<String, String>();
    private final List<String> errors = new ArrayList<String>();

    public void pushObject(Object object) {
        objects.push(object);
    }

    public Object currentObject() {
        return objects.peek();
    }

    public void putProperty(String name, String value) {
        properties.put(name, value);
    }

    /**
     * Replaces each ${name} with its property; an unknown name stays as it is.
     */
    public String substitute(String value) {
        Matcher m = VARIABLE.matcher(value);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String replacement = properties.get(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement != null ? replacement : m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public void addError(String message) {
        errors.add(message);
    }

    public List<String> getErrors() {
        return new ArrayList<String>(errors);
    }
}
