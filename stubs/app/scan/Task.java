package app.scan;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the remote-config SDK's asynchronous result (a Play-services style Task). It is
 * completed once by RemoteConfigClient; listeners run on the main thread, also when added later.
 */
public class Task<T> {
    private boolean complete;
    private boolean successful;
    private T result;
    private final List<OnCompleteListener<T>> completeListeners = new ArrayList<OnCompleteListener<T>>();
    private final List<OnSuccessListener<T>> successListeners = new ArrayList<OnSuccessListener<T>>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean isComplete() {
        return complete;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /**
     * Null before completion or after failure, where a Play-services Task throws.
     */
    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        completeListeners.add(listener);
        if (complete) {
            dispatch();
        }
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        successListeners.add(listener);
        if (complete) {
            dispatch();
        }
        return this;
    }

    void setResult(boolean success, T value) {
        complete = true;
        successful = success;
        result = value;
        dispatch();
    }

    private void dispatch() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<OnCompleteListener<T>> complete = new ArrayList<OnCompleteListener<T>>(completeListeners);
                List<OnSuccessListener<T>> success = new ArrayList<OnSuccessListener<T>>(successListeners);
                completeListeners.clear();
                successListeners.clear();
                for (OnCompleteListener<T> l : complete) {
                    l.onComplete(Task.this);
                }
                if (successful) {
                    for (OnSuccessListener<T> l : success) {
                        l.onSuccess(result);
                    }
                }
            }
        });
    }
}
