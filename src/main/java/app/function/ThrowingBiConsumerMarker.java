/*
 * Generic marker interface with two type parameters and no methods.
 */
package app.function;

public interface ThrowingBiConsumerMarker<T1, T2> {
}
