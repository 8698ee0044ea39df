// Stand-in: AndroidX Lifecycle under the member name the app calls (A9P7 addObserver); it extends the served class (renamed ServedLifecycle in its own files only, see scripts/served-renames.txt), so the libraries' lifecycles are this class.
package androidx.lifecycle;

public abstract class Lifecycle extends ServedLifecycle {
    public void A9P7(LifecycleObserver observer) {
        addObserver(observer);
    }
}
