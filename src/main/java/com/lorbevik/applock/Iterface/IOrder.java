/*
 * Exposes an ordering value as a boxed Integer, which the language allows to be null.
 */
package com.lorbevik.applock.Iterface;

public interface IOrder {
    Integer getOrder();
}
