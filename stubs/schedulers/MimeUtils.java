// Stand-in for a renamed copy of RxJava's TrampolineScheduler holder (getScheduler = instance); hands on to io.reactivex.internal.schedulers.TrampolineScheduler.
package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;

public final class MimeUtils {

    private MimeUtils() {
    }

    public static Scheduler getScheduler() {
        return TrampolineScheduler.instance();
    }
}
