// Stand-in for a renamed copy of RxJava's Single; every operator hands on to io.reactivex.Single inside.
package reactive;

import async.PromiseSource;

import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleConverter;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Function5;
import io.reactivex.functions.Function6;
import io.reactivex.functions.Function7;
import io.reactivex.functions.Function8;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class Promise<T> implements s2.Cgn_2<T>, PromiseSource<T> {

    private final Single<T> single;

    private Promise(Single<T> single) {
        this.single = single;
    }

    static <T> Promise<T> wrap(io.reactivex.SingleSource<T> source) {
        if (source instanceof Promise) {
            return (Promise<T>) source;
        }
        return new Promise<>(Single.wrap(source));
    }

    @SuppressWarnings("unchecked")
    private static <T> Single<T> unwrap(io.reactivex.SingleSource<? extends T> source) {
        if (source instanceof Promise) {
            return ((Promise<T>) source).single;
        }
        return Single.wrap((io.reactivex.SingleSource<T>) source);
    }

    private static <T> List<Single<T>> unwrapAll(Iterable<? extends io.reactivex.SingleSource<? extends T>> sources) {
        List<Single<T>> list = new ArrayList<>();
        for (io.reactivex.SingleSource<? extends T> s : sources) {
            list.add(unwrap(s));
        }
        return list;
    }

    public static <T> Promise<T> just(T value) {
        return new Promise<>(Single.just(value));
    }

    public static <T> Promise<T> resolve(T value) {
        return just(value);
    }

    public static <T> Promise<T> of(T value) {
        return just(value);
    }

    public static <T> Promise<T> error(Throwable error) {
        return new Promise<>(Single.error(error));
    }

    public static <T> Promise<T> reject(Throwable error) {
        return error(error);
    }

    public static <T> Promise<T> create(PromiseSource<T> source) {
        return new Promise<>(Single.create(emitter -> source.subscribe(new EmitterCallback<>(emitter))));
    }

    public static Promise<Long> timer(long delay, TimeUnit unit) {
        return new Promise<>(Single.timer(delay, unit));
    }

    public static <T1, T2, R> Promise<R> zip(io.reactivex.SingleSource<? extends T1> s1,
            io.reactivex.SingleSource<? extends T2> s2, BiFunction<? super T1, ? super T2, ? extends R> zipper) {
        return new Promise<>(Single.zip(unwrap(s1), unwrap(s2), zipper));
    }

    public static <T1, T2, T3, R> Promise<R> zip(io.reactivex.SingleSource<? extends T1> s1,
            io.reactivex.SingleSource<? extends T2> s2, io.reactivex.SingleSource<? extends T3> s3,
            Function3<? super T1, ? super T2, ? super T3, ? extends R> zipper) {
        return new Promise<>(Single.zip(unwrap(s1), unwrap(s2), unwrap(s3), zipper));
    }

    public static <T1, T2, T3, T4, R> Promise<R> zip(io.reactivex.SingleSource<? extends T1> s1,
            io.reactivex.SingleSource<? extends T2> s2, io.reactivex.SingleSource<? extends T3> s3,
            io.reactivex.SingleSource<? extends T4> s4,
            Function4<? super T1, ? super T2, ? super T3, ? super T4, ? extends R> zipper) {
        return new Promise<>(Single.zip(unwrap(s1), unwrap(s2), unwrap(s3), unwrap(s4), zipper));
    }

    public static <T1, T2, T3, T4, T5, R> Promise<R> zip(io.reactivex.SingleSource<? extends T1> s1,
            io.reactivex.SingleSource<? extends T2> s2, io.reactivex.SingleSource<? extends T3> s3,
            io.reactivex.SingleSource<? extends T4> s4, io.reactivex.SingleSource<? extends T5> s5,
            Function5<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? extends R> zipper) {
        return new Promise<>(Single.zip(unwrap(s1), unwrap(s2), unwrap(s3), unwrap(s4), unwrap(s5), zipper));
    }

    public static <T1, T2, T3, T4, T5, T6, R> Promise<R> zip(io.reactivex.SingleSource<? extends T1> s1,
            io.reactivex.SingleSource<? extends T2> s2, io.reactivex.SingleSource<? extends T3> s3,
            io.reactivex.SingleSource<? extends T4> s4, io.reactivex.SingleSource<? extends T5> s5,
            io.reactivex.SingleSource<? extends T6> s6,
            Function6<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? super T6, ? extends R> zipper) {
        return new Promise<>(Single.zip(unwrap(s1), unwrap(s2), unwrap(s3), unwrap(s4), unwrap(s5), unwrap(s6), zipper));
    }

    public static <T1, T2, T3, T4, T5, T6, T7, R> Promise<R> zip(io.reactivex.SingleSource<? extends T1> s1,
            io.reactivex.SingleSource<? extends T2> s2, io.reactivex.SingleSource<? extends T3> s3,
            io.reactivex.SingleSource<? extends T4> s4, io.reactivex.SingleSource<? extends T5> s5,
            io.reactivex.SingleSource<? extends T6> s6, io.reactivex.SingleSource<? extends T7> s7,
            Function7<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? super T6, ? super T7, ? extends R> zipper) {
        return new Promise<>(Single.zip(unwrap(s1), unwrap(s2), unwrap(s3), unwrap(s4), unwrap(s5), unwrap(s6), unwrap(s7),
                zipper));
    }

    public static <T1, T2, T3, T4, T5, T6, T7, T8, R> Promise<R> zip(io.reactivex.SingleSource<? extends T1> s1,
            io.reactivex.SingleSource<? extends T2> s2, io.reactivex.SingleSource<? extends T3> s3,
            io.reactivex.SingleSource<? extends T4> s4, io.reactivex.SingleSource<? extends T5> s5,
            io.reactivex.SingleSource<? extends T6> s6, io.reactivex.SingleSource<? extends T7> s7,
            io.reactivex.SingleSource<? extends T8> s8,
            Function8<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? super T6, ? super T7, ? super T8, ? extends R> zipper) {
        return new Promise<>(Single.zip(unwrap(s1), unwrap(s2), unwrap(s3), unwrap(s4), unwrap(s5), unwrap(s6), unwrap(s7),
                unwrap(s8), zipper));
    }

    public static <T, R> Promise<R> zip(Iterable<? extends io.reactivex.SingleSource<? extends T>> sources,
            Function<? super Object[], ? extends R> zipper) {
        return new Promise<>(Single.zip(Promise.<T>unwrapAll(sources), zipper));
    }

    // zip over a list of sources the caller holds untyped
    @SuppressWarnings("unchecked")
    public static <R> Promise<R> zipList(List<?> sources, Function<? super Object[], ? extends R> zipper) {
        List<io.reactivex.SingleSource<Object>> typed = new ArrayList<>();
        for (Object source : sources) {
            typed.add((io.reactivex.SingleSource<Object>) source);
        }
        return zip(typed, zipper);
    }

    public static <T, R> Promise<R> zipArray(Iterable<? extends io.reactivex.SingleSource<? extends T>> sources,
            Function<? super Object[], ? extends R> zipper) {
        return zip(sources, zipper);
    }

    public static <T1, T2, R> Promise<R> combine(io.reactivex.SingleSource<? extends T1> s1,
            io.reactivex.SingleSource<? extends T2> s2, BiFunction<? super T1, ? super T2, ? extends R> zipper) {
        return zip(s1, s2, zipper);
    }

    public static <T1, T2, T3, R> Promise<R> combine(io.reactivex.SingleSource<? extends T1> s1,
            io.reactivex.SingleSource<? extends T2> s2, io.reactivex.SingleSource<? extends T3> s3,
            Function3<? super T1, ? super T2, ? super T3, ? extends R> zipper) {
        return zip(s1, s2, s3, zipper);
    }

    @Override
    public void subscribe(SingleObserver<? super T> observer) {
        single.subscribe(observer);
    }

    /** As a PromiseSource: reports this promise's result to the callback. */
    @Override
    public void subscribe(ResultCallback<T> callback) {
        single.subscribe(callback::onSuccess, callback::onError);
    }

    public Disposable subscribe() {
        return single.subscribe();
    }

    public Disposable subscribe(Consumer<? super T> onSuccess) {
        return single.subscribe(onSuccess);
    }

    public Disposable subscribe(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        return single.subscribe(onSuccess, onError);
    }

    public Disposable subscribe(BiConsumer<? super T, ? super Throwable> onCallback) {
        return single.subscribe(onCallback);
    }

    public <R> Promise<R> map(Function<? super T, ? extends R> mapper) {
        return new Promise<>(single.map(mapper));
    }

    public <R> Promise<R> flatMap(Function<? super T, ? extends io.reactivex.SingleSource<? extends R>> mapper) {
        return new Promise<>(single.flatMap(mapper));
    }

    public <R> Promise<R> then(Function<? super T, ? extends io.reactivex.SingleSource<? extends R>> mapper) {
        return flatMap(mapper);
    }

    public Promise<T> subscribeOn(Scheduler scheduler) {
        return new Promise<>(single.subscribeOn(scheduler));
    }

    public Promise<T> observeOn(Scheduler scheduler) {
        return new Promise<>(single.observeOn(scheduler));
    }

    public <R> R as(SingleConverter<T, ? extends R> converter) {
        return single.as(converter);
    }

    public <R> R to(SingleConverter<T, ? extends R> converter) {
        return single.as(converter);
    }

    public <R> Promise<R> compose(SingleTransformer<? super T, ? extends R> transformer) {
        return new Promise<>(single.compose(transformer));
    }

    public <R> R autoDispose(SingleConverter<T, ? extends R> converter) {
        return as(converter);
    }

    // compose also takes a converter (AutoDispose's), as as() does
    public <R> R compose(SingleConverter<T, ? extends R> converter) {
        return as(converter);
    }

    public Promise<T> doFinally(Action action) {
        return new Promise<>(single.doFinally(action));
    }

    public Promise<T> doOnError(Consumer<? super Throwable> onError) {
        return new Promise<>(single.doOnError(onError));
    }

    public Promise<T> doOnComplete(Action onComplete) {
        return new Promise<>(single.doOnSuccess(value -> onComplete.run()));
    }

    // A Single ends with a value or an error, never empty, so the action never runs.
    public Promise<T> onEmpty(Action action) {
        return this;
    }

    public Promise<T> doOnSuccess(Consumer<? super T> onSuccess) {
        return new Promise<>(single.doOnSuccess(onSuccess));
    }

    public Promise<T> doOnDispose(Action action) {
        return new Promise<>(single.doOnDispose(action));
    }

    public Promise<T> doOnSubscribe(Consumer<? super Disposable> onSubscribe) {
        return new Promise<>(single.doOnSubscribe(onSubscribe));
    }

    public Promise<T> hide() {
        return new Promise<>(single.hide());
    }

    public Promise<T> onErrorReturn(Function<Throwable, ? extends T> resume) {
        return new Promise<>(single.onErrorReturn(resume));
    }

    public Promise<T> onErrorReturnItem(T value) {
        return new Promise<>(single.onErrorReturnItem(value));
    }

    public Promise<T> onErrorResumeNext(Function<? super Throwable, ? extends io.reactivex.SingleSource<? extends T>> resume) {
        return new Promise<>(single.onErrorResumeNext(resume));
    }

    public Promise<T> onErrorResumeNext(Promise<? extends T> other) {
        return new Promise<>(single.onErrorResumeNext(unwrap(other)));
    }

    public <U, R> Promise<R> zipWith(io.reactivex.SingleSource<U> other, BiFunction<? super T, ? super U, ? extends R> zipper) {
        return new Promise<>(single.zipWith(other, zipper));
    }

    public Maybe<T> filter(Predicate<? super T> predicate) {
        return single.filter(predicate);
    }

    public Promise<T> timeout(long timeout, TimeUnit unit) {
        return new Promise<>(single.timeout(timeout, unit));
    }

    // The same operators under the obfuscated names that part of the code calls them by
    // (that code names this class s2.CJPfP).

    public static <T> Promise<T> CC7(T value) {
        return just(value);
    }

    public static <T> Promise<T> Bu1QN(Throwable error) {
        return error(error);
    }

    public static <T> Promise<T> ArtS834(PromiseSource<T> source) {
        return create(source);
    }

    public static Promise<Long> Chq5E(long delay, TimeUnit unit) {
        return timer(delay, unit);
    }

    public static <T1, T2, R> Promise<R> E4JSlc(io.reactivex.SingleSource<? extends T1> s1,
            io.reactivex.SingleSource<? extends T2> s2, BiFunction<? super T1, ? super T2, ? extends R> zipper) {
        return zip(s1, s2, zipper);
    }

    public static <T1, T2, T3, R> Promise<R> DZ2KXaI(io.reactivex.SingleSource<? extends T1> s1,
            io.reactivex.SingleSource<? extends T2> s2, io.reactivex.SingleSource<? extends T3> s3,
            Function3<? super T1, ? super T2, ? super T3, ? extends R> zipper) {
        return zip(s1, s2, s3, zipper);
    }

    public static <T1, T2, T3, T4, R> Promise<R> DYXl(io.reactivex.SingleSource<? extends T1> s1,
            io.reactivex.SingleSource<? extends T2> s2, io.reactivex.SingleSource<? extends T3> s3,
            io.reactivex.SingleSource<? extends T4> s4,
            Function4<? super T1, ? super T2, ? super T3, ? super T4, ? extends R> zipper) {
        return zip(s1, s2, s3, s4, zipper);
    }

    public static <T, R> Promise<R> DNpaXjT(Iterable<? extends io.reactivex.SingleSource<? extends T>> sources,
            Function<? super Object[], ? extends R> zipper) {
        return zip(sources, zipper);
    }

    public <R> Promise<R> CE67eWA(Function<? super T, ? extends R> mapper) {
        return map(mapper);
    }

    public <R> Promise<R> C7i7WQs(Function<? super T, ? extends io.reactivex.SingleSource<? extends R>> mapper) {
        return flatMap(mapper);
    }

    public Promise<T> CE7s(Scheduler scheduler) {
        return subscribeOn(scheduler);
    }

    public <R> Promise<R> CE7s(SingleTransformer<? super T, ? extends R> transformer) {
        return compose(transformer);
    }

    public Promise<T> CXoeqX(Scheduler scheduler) {
        return observeOn(scheduler);
    }

    public Promise<T> CHd9qQx(Function<? super Throwable, ? extends io.reactivex.SingleSource<? extends T>> resume) {
        return onErrorResumeNext(resume);
    }

    public Promise<T> CJPfP(Function<Throwable, ? extends T> resume) {
        return new Promise<>(single.onErrorReturn(resume));
    }

    public Promise<T> CUO4ox(T value) {
        return onErrorReturnItem(value);
    }

    /** The value to emit instead of an error. */
    public Promise<T> orDefault(T value) {
        return onErrorReturnItem(value);
    }

    public Promise<T> BOb14E5(Action action) {
        return doFinally(action);
    }

    public <R> R AUSvUU6S(SingleConverter<T, ? extends R> converter) {
        return as(converter);
    }

    // With AutoDispose's converter, the proxy it gives also answers to the obfuscated subscribe name
    public ScopedProxy<T> AUSvUU6S(com.uber.autodispose.AutoDisposeConverter<T> converter) {
        return new ScopedProxy<>(as(converter));
    }

    public Promise<T> Bjqso(Consumer<? super Throwable> onError) {
        return doOnError(onError);
    }

    public Disposable ANZGILa(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        return subscribe(onSuccess, onError);
    }

    private static final class EmitterCallback<T> implements ResultCallback<T> {
        private final SingleEmitter<T> emitter;

        EmitterCallback(SingleEmitter<T> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onSuccess(T value) {
            emitter.onSuccess(value);
        }

        @Override
        public void onError(Throwable error) {
            emitter.onError(error);
        }

        @Override
        public boolean isDisposed() {
            return emitter.isDisposed();
        }
    }

    /** AutoDispose's SingleSubscribeProxy, also under the obfuscated subscribe name (ANZGILa). */
    public static final class ScopedProxy<T> implements com.uber.autodispose.SingleSubscribeProxy<T> {
        private final com.uber.autodispose.SingleSubscribeProxy<T> proxy;

        ScopedProxy(com.uber.autodispose.SingleSubscribeProxy<T> proxy) {
            this.proxy = proxy;
        }

        public Disposable ANZGILa(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
            return proxy.subscribe(onSuccess, onError);
        }

        @Override
        public Disposable subscribe() {
            return proxy.subscribe();
        }

        @Override
        public Disposable subscribe(Consumer<? super T> onSuccess) {
            return proxy.subscribe(onSuccess);
        }

        @Override
        public Disposable subscribe(BiConsumer<? super T, ? super Throwable> onCallback) {
            return proxy.subscribe(onCallback);
        }

        @Override
        public Disposable subscribe(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
            return proxy.subscribe(onSuccess, onError);
        }

        @Override
        public void subscribe(SingleObserver<? super T> observer) {
            proxy.subscribe(observer);
        }

        @Override
        public <E extends SingleObserver<? super T>> E subscribeWith(E observer) {
            return proxy.subscribeWith(observer);
        }

        @Override
        public io.reactivex.observers.TestObserver<T> test() {
            return proxy.test();
        }

        @Override
        public io.reactivex.observers.TestObserver<T> test(boolean dispose) {
            return proxy.test(dispose);
        }
    }

    /** subscribe under the name the app's cards call: the value to onSuccess, a failure to onError. */
    public Disposable then(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        return subscribe(onSuccess, onError);
    }
}
