/*
 * Maps a class plus a lowercased name to a class and resolves names case-insensitively. It tries
 * the given class and then each superclass in turn, so the registration closest to that class
 * wins.
 */
package app.scan;

import java.util.HashMap;
import java.util.Map;

public class ClassLookupTable {
    Map<ClassNameKey, Class<?>> entries = new HashMap();

    private Class<?> findDeclared(Class<?> ctx, String name) {
        ClassNameKey key = new ClassNameKey(ctx, name);
        return this.entries.get(key);
    }

    // Walks up the superclass chain until a registered entry is found
    public Class<?> find(Class<?> ctx, String name) {
        // register lowercases in the same way, so with Derived extending Base, find(Derived.class,
        // "FOO") returns what register(Base.class, "Foo", X) stored, provided nothing closer is
        // registered. A null name throws NullPointerException, and interfaces are never searched
        // because getSuperclass skips them.
        String lowName = name.toLowerCase();
        Class ret = null;

        for(Class<?> classToSearch = ctx; classToSearch != null; classToSearch = classToSearch.getSuperclass()) {
            ret = this.findDeclared(classToSearch, lowName);
            if (ret != null) {
                return ret;
            }
        }

        return null;
    }

    public void register(Class<?> ctx, String name, Class<?> clazz) {
        ClassNameKey key = new ClassNameKey(ctx, name.toLowerCase());
        this.entries.put(key, clazz);
    }
}
