// Stand-in for a renamed copy of RxAndroid's AndroidSchedulers under the called name (ARU = mainThread; AUSvUU6S = io, for blocking work); hands on to io.reactivex.android.schedulers.AndroidSchedulers.
package app.dispatch;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class A9P7_2 {

    private A9P7_2() {
    }

    public static Scheduler ARU() {
        return AndroidSchedulers.mainThread();
    }

    /** The scheduler for blocking work off the caller's thread (the database managers' opens and queries). */
    public static Scheduler AUSvUU6S() {
        return Schedulers.io();
    }
}
