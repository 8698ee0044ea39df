// Stand-in for a renamed copy of RxJava's CompositeDisposable under the called names (ARU = add, B15Cgr = size); hands on to io.reactivex.disposables.CompositeDisposable.
package w2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public final class A9P7_2 implements Disposable {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public boolean ARU(Disposable disposable) {
        return disposables.add(disposable);
    }

    public int B15Cgr() {
        return disposables.size();
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }
}
