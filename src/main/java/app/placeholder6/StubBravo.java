/*
 * Empty final class with no fields or methods; it holds no state.
 */
package app.placeholder6;

public final class StubBravo {
}
