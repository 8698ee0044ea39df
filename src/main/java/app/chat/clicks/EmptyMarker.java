/*
 * Final class with no members; being final, it cannot be extended.
 */
package app.chat.clicks;

public final class EmptyMarker {
}
