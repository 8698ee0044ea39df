package app.webview.bridge;

/**
 * Despite its name, this handler ends in logoutAsync, which clears the login.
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
