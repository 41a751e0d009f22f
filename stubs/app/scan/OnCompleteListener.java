package app.scan;

/**
 * Stand-in for the remote-config SDK's completion listener of a Task.
 */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
