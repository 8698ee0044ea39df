// Stand-in for a renamed copy of RxJava's SingleOnSubscribe: the work a Promise.create runs for each subscriber.
// The app also returns a Promise under this type from the functions it hands to flatMap, so it is a SingleSource too.
package async;

import reactive.ResultCallback;

public interface PromiseSource<T> extends io.reactivex.SingleSource<T> {

    void subscribe(ResultCallback<T> callback) throws Exception;

    @Override
    default void subscribe(io.reactivex.SingleObserver<? super T> observer) {
        reactive.Promise.create(this).subscribe(observer);
    }
}
