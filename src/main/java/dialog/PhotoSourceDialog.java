package dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.lsx.siyu.R;

/**
 * Asks where a photo comes from: the album or the camera. Either choice, or cancel, closes it and
 * tells the listener.
 */
public class PhotoSourceDialog {

    public interface Callback {
        void onAlbumClick();

        void onCameraClick();

        default void onCancel() {
            DialogHelper.dismiss(this);
        }
    }

    public interface Listener extends Callback {
    }

    public final Context context;
    public final Callback callback;
    public AlertDialog dialog;

    public PhotoSourceDialog(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void show() {
        String[] choices = {context.getString(R.string.uikit_photo_source_album), context.getString(R.string.uikit_photo_source_camera)};
        dialog = new AlertDialog.Builder(context)
                .setItems(choices, (d, which) -> {
                    if (which == 0) callback.onAlbumClick();
                    else callback.onCameraClick();
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> callback.onCancel())
                .setOnCancelListener(d -> callback.onCancel())
                .show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
