/*
 * Declares a final class with no fields, methods or behaviour.
 */
package app.mine.share;

public final class EmptyHolder {
}
