package app.widget;

import android.content.Context;

import dialog.PhotoSourceDialog;

/**
 * The photo-source dialog under the name and listener the release screen uses: the first option is
 * the album, the second the camera.
 */
public class StatusBarHelper extends PhotoSourceDialog {

    public interface ChooseListener {
        void onFirstOption();

        void onSecondOption();

        void onCancel();
    }

    public StatusBarHelper(Context context, ChooseListener listener) {
        super(context, new PhotoSourceDialog.Callback() {
            @Override public void onAlbumClick() { listener.onFirstOption(); }
            @Override public void onCameraClick() { listener.onSecondOption(); }
            @Override public void onCancel() { listener.onCancel(); }
        });
    }
}
