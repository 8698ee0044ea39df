// Stand-in: AndroidX MutableLiveData under the member names the app calls (C4Vl postValue, CE67eWA setValue, BOb14E5 hasActiveObservers, BjO47rTG observe; the call models' unset and emit are setValue); it extends the served class (renamed ServedMutableLiveData at build time, see scripts/served-renames.txt).
package androidx.lifecycle;

public class MutableLiveData<T> extends ServedMutableLiveData<T> {
    public MutableLiveData() {
        super();
    }

    public MutableLiveData(T value) {
        super(value);
    }

    public void C4Vl(T value) {
        postValue(value);
    }

    public void CE67eWA(T value) {
        super.setValue(value);
    }

    /** A subclass that overrides CE67eWA sees every value set, as it would through setValue. */
    @Override
    public void setValue(T value) {
        CE67eWA(value);
    }

    public boolean BOb14E5() {
        return hasActiveObservers();
    }

    public void unset(T value) {
        setValue(value);
    }

    public void emit(T value) {
        setValue(value);
    }

    public void BjO47rTG(LifecycleOwner owner, Observer<? super T> observer) {
        observe(owner, observer);
    }
}
