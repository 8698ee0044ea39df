package functions;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Do-nothing callbacks for subscriptions whose result is not needed; one object serves both as
 * an Action (Completable) and as a Consumer (Single, Observable).
 */
public final class ActionUtil {

    private static final Empty<Object> EMPTY = new Empty<>();

    private ActionUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Empty<T> emptyConsumer() {
        return (Empty<T>) EMPTY;
    }

    public static <T> Empty<T> emptyAction() {
        return emptyConsumer();
    }

    public static <T> Empty<T> getEmptyAction() {
        return emptyConsumer();
    }

    public static <T> Empty<T> empty() {
        return emptyConsumer();
    }

    public static <T> Empty<T> get() {
        return emptyConsumer();
    }

    public static <T> Empty<T> mainThread() {
        return emptyConsumer();
    }

    public static <T> Empty<T> noOp() {
        return emptyConsumer();
    }

    public static <T> Empty<T> noOpConsumer() {
        return emptyConsumer();
    }

    public static <T> Empty<T> successConsumer() {
        return emptyConsumer();
    }

    public static final class Empty<T> implements Consumer<T>, Action {
        @Override
        public void accept(T value) {
        }

        @Override
        public void run() {
        }
    }
}
