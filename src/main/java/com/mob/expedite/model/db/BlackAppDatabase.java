/*
 * Declares an empty public class with no fields or methods.
 */
package com.mob.expedite.model.db;

public class BlackAppDatabase {
}
