// Stand-in for a renamed copy of RxAndroid's AndroidSchedulers under the called name (A9P7 = mainThread); hands on to io.reactivex.android.schedulers.AndroidSchedulers.
package v2;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class A9P7_2 {

    private A9P7_2() {
    }

    public static Scheduler A9P7() {
        return AndroidSchedulers.mainThread();
    }
}
