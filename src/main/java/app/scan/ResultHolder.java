package app.scan;

/**
 * What a finished download gives: the downloaded file.
 */
public class ResultHolder<T> {
    public T result;

    public ResultHolder(T result) {
        this.result = result;
    }
}
