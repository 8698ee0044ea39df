/*
 * Declares an empty final class with no members or behavior.
 */
package app.stub.one;

public final class EmptyStubOne {
}
