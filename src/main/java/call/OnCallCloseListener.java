/*
 * Callback that CallTimerPresenter invokes from close() when a call ends.
 */
package call;

public interface OnCallCloseListener {
    public void onClose();
}
