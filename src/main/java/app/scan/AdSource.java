package app.scan;

/**
 * 广告源
 */
public interface AdSource extends AdLoader2 {

}
