/*
 * Widget contract: every widget is also an AdLoader2 and exposes its ClientInfo.
 */
package app.scan;

public interface Widget<T> extends AdLoader2<T> {
    ClientInfo getData();
}
