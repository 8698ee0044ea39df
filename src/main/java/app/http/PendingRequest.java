/*
 * Tracks in-flight Singles in a shared static list so cancelAll can fail all of them at once.
 * trackObservable wraps a source in a Single whose subscription, on the default dispatcher,
 * registers it through attach; the entry is removed when the source succeeds or fails, and the
 * result or error goes to the wrapper's emitter. Every access to the list locks on the list
 * itself.
 */
package app.http;

import com.blankj.utilcode.util.Utils;

import app.bootstrap2.ResourceIds;
import app.dispatch.DispatchProvider;
import app.download.error.DownloadException;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import java.util.LinkedList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class PendingRequest {
    public Disposable disposable;
    public SingleEmitter<?> observer;
    public static final List<PendingRequest> pending = new LinkedList<>();

    public static void cancelAll() {
        List<PendingRequest> list;
        synchronized (pending) {
            // Copying and clearing under the lock, then signalling outside it, keeps downstream
            // error handlers from running while the lock is held.
            list = new LinkedList<>(pending);
            pending.clear();
        }
        for (PendingRequest req : list) {
            req.observer.onError(new DownloadException(-1, Utils.getApp().getString(ResourceIds.common_request_cancelled)));
            // disposable is assigned only after subscribe returns, so a request cancelled in that
            // window has none yet.
            if (req.disposable != null && !req.disposable.isDisposed()) {
                req.disposable.dispose();
            }
        }
    }

    public static void removeAndSucceed(PendingRequest req, SingleEmitter observer, Object result) throws Exception {
        synchronized (pending) {
            pending.remove(req);
        }
        observer.onSuccess(result);
    }

    public static void removeAndFail(PendingRequest req, SingleEmitter observer, Throwable error) throws Exception {
        synchronized (pending) {
            pending.remove(req);
        }
        observer.onError(error);
    }

    /**
     * 登记请求，请求成功或失败时自动移出队列
     */
    public static void attach(Single<?> source, SingleEmitter observer) throws Exception {
        final PendingRequest req = new PendingRequest();
        req.observer = observer;
        synchronized (pending) {
            // Added before subscribing, so a cancelAll racing with subscription still reaches this
            // request.
            pending.add(req);
        }
        req.disposable = source.subscribe(
                result -> removeAndSucceed(req, observer, result),
                (Consumer<Throwable>) error -> removeAndFail(req, observer, error)
        );
    }

    public static <E> Single<E> trackObservable(Single<E> source) {
        return Single.<E>create(observer -> attach(source, observer))
                .subscribeOn(DispatchProvider.getDefaultDispatcher());
    }
}
