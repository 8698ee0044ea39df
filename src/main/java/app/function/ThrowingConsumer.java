package app.function;

/**
 * Consumer whose accept may throw any checked Exception to callers.
 */
public interface ThrowingConsumer<T> {
    void accept(T t) throws Exception;
}
