// Stand-in: AndroidX MutableLiveData under an obfuscated name (ArtS834 getValue, Bjqso observeForever, C7i7WQs removeObserver); it is the MutableLiveData stand-in.
package androidx.lifecycle;

public class CHd9qQx_2<T> extends MutableLiveData<T> {

    public CHd9qQx_2() {
        super();
    }

    public CHd9qQx_2(T value) {
        super(value);
    }

    public T ArtS834() {
        return getValue();
    }

    public void Bjqso(CJPfP<? super T> observer) {
        observeForever(observer);
    }

    public void C7i7WQs(CJPfP<? super T> observer) {
        removeObserver(observer);
    }
}
