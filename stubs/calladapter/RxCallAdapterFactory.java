// Stand-in for a renamed REST-client call adapter: runs a call when its Single is subscribed to and emits the reply.
package calladapter;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public final class RxCallAdapterFactory {
    private RxCallAdapterFactory() {
    }

    public static RxCallAdapterFactory create() {
        return new RxCallAdapterFactory();
    }

    public boolean handles(Class<?> rawReturnType) {
        return rawReturnType == Single.class;
    }

    /** A Single that makes the call for each subscriber, on the subscriber's thread. */
    public <R> Single<R> adapt(Callable<R> call) {
        return Single.create(callback -> {
            R reply;
            try {
                reply = call.call();
            } catch (Throwable t) {
                callback.onError(t);
                return;
            }
            callback.onSuccess(reply);
        });
    }
}
