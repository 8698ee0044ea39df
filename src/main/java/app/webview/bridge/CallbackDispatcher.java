/*
 * Static trampolines that route each NativeHandler from respond to callVoid and then to call.
 */
package app.webview.bridge;

public final class CallbackDispatcher {

  public static void dispatchCall(
      WebViewBridge.NativeHandler handler, Void unused, WebViewBridge.ResultCallback result) {
    handler.call(result);
  }

  public static void callWithVoid(
      WebViewBridge.NativeHandler handler, Object arg, WebViewBridge.ResultCallback result) {
    // The cast succeeds only for null, since Void has no instances.
    handler.callVoid((Void) arg, result);
  }
}
