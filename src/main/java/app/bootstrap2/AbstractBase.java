/*
 * Declares an empty abstract class with no fields or methods.
 */
package app.bootstrap2;

public abstract class AbstractBase {
}
