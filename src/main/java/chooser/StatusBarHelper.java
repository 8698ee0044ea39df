package chooser;

import android.content.Context;

import dialog.PhotoSourceDialog;

/**
 * The photo-source dialog under the name and listener the profile editor uses (onAlbum, onCamera,
 * onCancel).
 */
public class StatusBarHelper extends PhotoSourceDialog {

    public interface Listener {
        void onAlbum();

        void onCamera();

        void onCancel();
    }

    public StatusBarHelper(Context context, Listener listener) {
        super(context, new PhotoSourceDialog.Callback() {
            @Override public void onAlbumClick() { listener.onAlbum(); }
            @Override public void onCameraClick() { listener.onCamera(); }
            @Override public void onCancel() { listener.onCancel(); }
        });
    }
}
