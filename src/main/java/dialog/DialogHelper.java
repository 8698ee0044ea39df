package dialog;

/**
 * What a photo-source listener's cancel does unless it says otherwise: nothing more, since the
 * dialog has already closed itself.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static void dismiss(Object listener) {
    }
}
