package app.scan;

/**
 * 广告源
 */
public interface AdSource<T> extends AdLoader2<T> {

}
