/*
 * Adds nothing to LoadListener; it bounds the loader type to AdLoader2.
 */
package app.scan;

public abstract interface AdEventListener<T extends AdLoader2>
  extends LoadListener<T>
{}
