/*
 * Mutable pair of classes that can serve as a map key: two keys are equal when both their classes
 * are equal.
 */
package app.scan;

public class MultiClassKey
{
    private Class<?> first;
    private Class<?> second;

    /**
     * Empty Constructor for MultiClassKey Create the class then use {@link #set(Class, Class)}
     */
    public MultiClassKey()
    {

    }

    public MultiClassKey(Class<?> first, Class<?> second)
    {
        set(first, second);
    }

    /**
     * Set a new pair of classes.
     * 
     * @param first
     * @param second
     */
    public void set(Class<?> first, Class<?> second)
    {
        // Changing the pair while the key sits in a hash map makes it hard to find, as its hash
        // changes.
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString()
    {
        return "MultiClassKey{" + "first=" + first + ", second=" + second + '}';
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // Compares runtime classes, so a subclass instance never equals a plain MultiClassKey.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        MultiClassKey that = (MultiClassKey) o;

        return first.equals(that.first) && second.equals(that.second);
    }

    @Override
    public int hashCode()
    {
        // Both fields are dereferenced, so set must be called with non-null classes before hashing
        // or comparing.
        int result = first.hashCode();
        result = 31 * result + second.hashCode();
        return result;
    }
}
