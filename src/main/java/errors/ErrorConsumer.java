package errors;

import io.reactivex.functions.Consumer;

/**
 * Shows errors and short messages to the user (as toasts) and receives the errors of
 * reactive calls. The implementation registered with the ServiceLocator does the showing;
 * the other names callers use hand on to these five.
 */
public interface ErrorConsumer extends Consumer<Throwable> {

    void showErrorRes(int resId);

    void showErrorResLong(int resId);

    void showErrorText(String text);

    void showErrorTextLong(String text);

    void onError(Throwable t);

    @Override
    default void accept(Throwable t) {
        onError(t);
    }

    default void accept(String text) {
        showErrorText(text);
    }

    default void handle(Throwable t) {
        onError(t);
    }

    default void handleError(Throwable t) {
        onError(t);
    }

    default void showError(Throwable t) {
        onError(t);
    }

    default void showError(int resId) {
        showErrorRes(resId);
    }

    default void showError(String text) {
        showErrorText(text);
    }

    default void showMessage(int resId) {
        showErrorRes(resId);
    }

    default void showMessage(String text) {
        showErrorText(text);
    }

    default void showMessageRes(int resId) {
        showErrorRes(resId);
    }

    default void show(int resId) {
        showErrorRes(resId);
    }

    default void showToast(int resId) {
        showErrorRes(resId);
    }

    default void showToast(String text) {
        showErrorText(text);
    }

    default void showText(String text) {
        showErrorText(text);
    }

    default void showSuccess(String text) {
        showErrorText(text);
    }

    default void showHint(String text) {
        showErrorText(text);
    }

    default void warn(String text) {
        showErrorText(text);
    }

    default void showWarning(String text) {
        showErrorText(text);
    }

    default void showErrorMessage(String text) {
        showErrorText(text);
    }
}
