package app.scan;

/**
 * How a value is shown on a view: Binder.bind writes the value into the view.
 */
public class ViewBinding {

    /**
     * V is the view type and T the value type. bind runs again for every new value.
     */
    public interface Binder<V, T> {
        void bind(V view, T value);
    }
}
