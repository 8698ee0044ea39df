// Stand-in for a renamed copy of RxJava's SingleEmitter: what a Promise.create source reports its result to.
package reactive;

public interface ResultCallback<T> {

    void onSuccess(T value);

    void onError(Throwable error);

    boolean isDisposed();
}
