// Stand-in: AndroidX MutableLiveData under the member names the app calls (C4Vl, and the call models' unset and emit, are setValue); it extends the served class (renamed ServedMutableLiveData at build time, see scripts/served-renames.txt).
package androidx.lifecycle;

public class MutableLiveData<T> extends ServedMutableLiveData<T> {
    public MutableLiveData() {
        super();
    }

    public MutableLiveData(T value) {
        super(value);
    }

    public void C4Vl(T value) {
        setValue(value);
    }

    public void unset(T value) {
        setValue(value);
    }

    public void emit(T value) {
        setValue(value);
    }
}
