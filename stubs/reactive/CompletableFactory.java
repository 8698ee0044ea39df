// Stand-in for a renamed copy of RxJava's Completable factory methods; hands on to io.reactivex.Completable.
package reactive;

import io.reactivex.Completable;
import io.reactivex.CompletableOnSubscribe;

import java.util.concurrent.TimeUnit;

public final class CompletableFactory {

    private CompletableFactory() {
    }

    public static Completable create(CompletableOnSubscribe source) {
        return Completable.create(source);
    }

    /** A Completable that completes at once (Completable.complete), for work run on subscribe. */
    public static Completable create() {
        return Completable.complete();
    }

    public static Completable timer(long delay, TimeUnit unit) {
        return Completable.timer(delay, unit);
    }
}
