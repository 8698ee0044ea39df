// Stand-in for a renamed REST-client call adapter: runs a call when its Promise is subscribed to and emits the reply.
package calladapter;

import java.util.concurrent.Callable;

import reactive.Promise;

public final class RxCallAdapterFactory {
    private RxCallAdapterFactory() {
    }

    public static RxCallAdapterFactory create() {
        return new RxCallAdapterFactory();
    }

    public boolean handles(Class<?> rawReturnType) {
        return rawReturnType == Promise.class;
    }

    /** A Promise that makes the call for each subscriber, on the subscriber's thread. */
    public <R> Promise<R> adapt(Callable<R> call) {
        return Promise.create(callback -> {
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
