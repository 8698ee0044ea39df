// Stand-in for an obfuscated copy of RxJava's SingleEmitter: what a Promise source reports its result to.
package s2;

public interface CWJYdh_2<T> {

    void onSuccess(T value);

    void onError(Throwable error);

    boolean isDisposed();
}
