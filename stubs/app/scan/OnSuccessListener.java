package app.scan;

/**
 * Stand-in for the remote-config SDK's success listener of a Task.
 */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
