/*
 * Declares an empty class with no fields or methods.
 */
package com.mob.expedite.model.db;

public class WhiteAppDatabase {
}
