/*
 * Declares an empty final class with no members, fields or behaviour.
 */
package app.peltelor.repository;

public final class EmptyMarker {}
