/*
 * Declares an empty final class with no fields or methods of its own.
 */
package app.placeholder3;

public final class PlaceholderThree {
}
