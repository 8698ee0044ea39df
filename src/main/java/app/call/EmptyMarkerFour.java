/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package app.call;

public final class EmptyMarkerFour {
}
