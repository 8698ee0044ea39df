// Stand-in for the renamed RxJavaPlugins: hands the global error handler on to RxJava's own.
package rxplugins;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import rxerror.UndeliverableError;

public final class ReactivePlugins {

    private ReactivePlugins() {
    }

    /** RxJava's undeliverable errors reach the handler as {@link UndeliverableError}, the name the app knows them by. */
    public static void setErrorHandler(Consumer<? super Throwable> handler) {
        RxJavaPlugins.setErrorHandler(handler == null ? null : error ->
                handler.accept(error instanceof UndeliverableException ? new UndeliverableError(error.getCause()) : error));
    }
}
