/*
 * One-method callback that receives a single value, used by SwipeTouchListener for drag offsets.
 */
package app.scan;

public interface ValueListener<T> {
    public void accept(T value);
}
