/*
 * Declares an empty final class with no members that cannot be subclassed.
 */
package app.placeholder5;

public final class PlaceholderMarkerB {
}
