// Stand-in for an obfuscated copy of RxJava's SingleSource; it is RxJava's own type.
package s2;

public interface Cgn_2<T> extends io.reactivex.SingleSource<T> {
}
