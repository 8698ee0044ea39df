/*
 * Declares another final class that has no members of its own.
 */
package app.markers;

public final class EmptyToken {
}
