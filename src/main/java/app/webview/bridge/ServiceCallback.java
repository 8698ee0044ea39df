/*
 * Chains respond to callVoid to call through CallbackDispatcher; the argument is ignored, and cb
 * receives a null result and null error after the page is opened.
 */
package app.webview.bridge;

/**
 * Ends in logoutAsync, which opens the customer-service page.
 */
public final class ServiceCallback implements WebViewBridge.NativeHandler {
    @Override
    public void respond(Void arg, WebViewBridge.ResultCallback cb) {
        CallbackDispatcher.callWithVoid(this, arg, cb);
    }

    @Override
    public void callVoid(Void unused, WebViewBridge.ResultCallback cb) {
        CallbackDispatcher.dispatchCall(this, unused, cb);
    }

    @Override
    public final void call(WebViewBridge.ResultCallback cb) {
        WebViewBridge.logoutAsync(cb);
    }
}
