// Stand-in for xUtils' ResponseInfo<T>: the downloaded result. The two downloaders read it under
// two names (data and result), both hold the same value.
package app.scan;

public class ResultHolder<T> {
    public final T result;
    public final T data;

    public ResultHolder(T result) {
        this.result = result;
        this.data = result;
    }
}
