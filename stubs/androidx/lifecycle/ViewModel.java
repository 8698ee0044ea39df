// Stand-in: AndroidX ViewModel under the member name the app overrides (ArtS834 onCleared); it extends the served class (renamed ServedViewModel in its own files only, see scripts/served-renames.txt), so the libraries clear this class.
package androidx.lifecycle;

public abstract class ViewModel extends ServedViewModel {
    @Override
    protected void onCleared() {
        ArtS834();
    }

    /** Called when the view model is cleared. */
    public void ArtS834() {
    }
}
