// Stand-in for a renamed copy of RxJava's SingleOnSubscribe: the work a Promise.create runs for each subscriber.
package async;

import reactive.ResultCallback;

public interface PromiseSource<T> {

    void subscribe(ResultCallback<T> callback) throws Exception;
}
