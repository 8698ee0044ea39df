/*
 * Declares an empty final class with no fields or methods.
 */
package app.peltelor.repository;

public final class GuessMarker {
}
