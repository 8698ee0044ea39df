/*
 * Declares an empty final class with no fields or methods of its own.
 */
package app.placeholder.other;

public final class PlaceholderSix {
}
