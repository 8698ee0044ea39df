/*
 * Declares an empty final class with no fields, methods or declared constructors.
 */
package reserved2;

public final class ReservedA {
}
