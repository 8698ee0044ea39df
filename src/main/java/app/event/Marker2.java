/*
 * Final class with no members, so an instance carries nothing beyond its type.
 */
package app.event;

public final class Marker2 {
}
