/*
 * Supplier of a primitive boolean whose getter may throw any Exception.
 */
package app.function;

public interface ThrowingBooleanSupplier {
    boolean getAsBoolean() throws Exception;
}
