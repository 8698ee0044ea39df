/*
 * Declares an empty final class; it has no fields or methods of its own.
 */
package app.placeholder.one;

public final class PlaceholderTwo {
}
