/*
 * Single-value consumer usable wherever an RxJava Consumer is expected; may throw.
 */
package app.function;

public interface ThrowingConsumer<T> extends io.reactivex.functions.Consumer<T> {
    void accept(T t) throws Exception;
}
