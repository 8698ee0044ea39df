package testenv;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.SingleSource;

/** Waits for a reply the app hands back on the main thread, running the main looper meanwhile (a test runs on that thread). */
public final class Await {
    private Await() {
    }

    /** The value, or the error it ended with, thrown as it came. */
    public static <T> T result(SingleSource<T> source) throws Exception {
        Object[] result = {null};
        Single.wrap(source).subscribe(r -> result[0] = r, e -> result[0] = e);
        for (int i = 0; i < 500 && result[0] == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        if (result[0] instanceof Exception) throw (Exception) result[0];
        if (result[0] instanceof Throwable) throw new AssertionError((Throwable) result[0]);
        if (result[0] == null) throw new AssertionError("no reply in time");
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    /** Runs the main looper (its clock keeping up with the wait) until the condition holds; fails when it has not held within 15 seconds. */
    public static void until(Condition done) throws Exception {
        for (int i = 0; !done.met(); i++) {
            if (i == 750) {
                Object consumer = locator.ServiceLocator.get(errors.ErrorConsumer.class);
                throw new AssertionError("not in time" + (consumer instanceof Shown.Kept ? "; shown: " + ((Shown.Kept) consumer).shown : ""));
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    public interface Condition {
        boolean met() throws Exception;
    }
}
