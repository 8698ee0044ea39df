// Stand-in for a renamed copy of RxJava's SingleSource (one value or an error); it is RxJava's own type.
package reactive;

public interface SingleSource<T> extends io.reactivex.SingleSource<T> {
}
