/*
 * Native handler chained respond to callVoid to call via CallbackDispatcher, ending in
 * getTokenAsync, which completes with the self token held by SelfRepository.
 */
package app.webview.bridge;

public final class TokenCallback implements WebViewBridge.NativeHandler {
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
        WebViewBridge.getTokenAsync(cb);
    }
}
