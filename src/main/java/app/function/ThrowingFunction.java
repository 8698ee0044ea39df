/*
 * One-argument function returning a result that may throw any Exception.
 */
package app.function;

public interface ThrowingFunction<T, R> {
    R apply(T t) throws Exception;
}
