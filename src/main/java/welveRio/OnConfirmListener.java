package welveRio;

/**
 * Told which button of a ConfirmDialog was pressed.
 */
public interface OnConfirmListener {
    void onConfirm();

    void onCancel();
}
