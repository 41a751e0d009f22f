/*
 * Pairs a Class with a String name as a value key: two keys match when both parts are equal, with
 * null matching only null, and hashCode folds the same two parts so equal keys hash alike.
 */
package app.scan;

public class ClassNameKey {
    final Class<?> clazz;
    final String name;

    public ClassNameKey(final Class<?> clazz, final String name) {
        this.clazz = clazz;
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing runtime classes instead of using instanceof means an instance of a subclass
        // never equals a plain ClassNameKey.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ClassNameKey other = (ClassNameKey) obj;
        if (clazz == null) {
            if (other.clazz != null) {
                return false;
            }
        } else if (!clazz.equals(other.clazz)) {
            return false;
        }
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Null parts hash as 0, so a key with both parts null hashes to 31 * 31 = 961.
        int result = prime + ((clazz == null) ? 0 : clazz.hashCode());
        return prime * result + ((name == null) ? 0 : name.hashCode());
    }
}
