/*
 * Declares an empty final class with no members or behavior.
 */
package app.scene;

public final class EmptyStubTwo {
}
