/*
 * Answers calls from H5 pages in a WebView by running native actions and replying through
 * JavaScript. Each @JavascriptInterface entry point hands callNative a URL guard, the raw JSON
 * argument and a fresh handler. callNative moves the work to the UI thread, where the guard is
 * checked, a callbackId is read, and the handler chain ends in one of the static actions. Every
 * action reports through ResultCallback, and dispatchResult turns that into a call to
 * hybrid.__onCallNativeCallback or hybrid.__onCallNativeError carrying the callbackId. A failed
 * guard or unparsable argument stops the call before any action, and a missing callbackId lets the
 * action run with no reply to the page.
 */
package app.webview.bridge;

import app.assets.ImageUrlBuilder;
import app.config.ActivityNavigator;
import com.google.gson.Gson;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;
import locator.ServiceLocator;
import com.blankj.utilcode.util.ThreadUtils;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;
import com.evdarex.datacenter.proxy.beans.SelfInfo;
import com.evdarex.sliao.ui.common.web.GetLoginUserBean;
import com.evdarex.sliao.util.CustomerServiceManager;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView JavaScript Bridge for H5 → native communication.
 * <p>
 * Exposes {@code getLoginUser}, {@code getToken}, {@code toFeedback},
 * and {@code toService} methods via {@link JavascriptInterface} so the
 * H5 page can call back to the app.
 */
public class WebViewBridge {

    public WebViewBridge(WebView webView) {
        // The WebView is used both for reading the current page URL in the guards and for
        // evaluateJavascript replies.
        this.webView = webView;
    }

    public static void clearLoginUser(ResultCallback cb) {
        // Opens the customer-service page on the top activity, passing null as the second
        // argument, then completes cb with no result and no error.
        CustomerServiceManager.getInstance().openCustomerService(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), null);
        cb.onComplete(null, null);
    }

    @JavascriptInterface
    public void getLoginUser(String rawCallback) {
        // The action runs only when the page is the same file as the customer-service URL.
        callNative(webView, this::isSameAsCurrentUrl, rawCallback, new LoginUserCallback());
    }

    private boolean isSameAsCurrentUrl() {
        // The customer-service ID is parsed as a URL; if it or the page URL fails to parse,
        // isSameFile returns false and the request is dropped.
        return isSameFile(CustomerServiceManager.getInstance().getCustomerServiceId(), webView.getUrl());
    }

    public final boolean isSameFile(String urlA, String urlB) {
        try {
            URL a = new URL(urlA);
            URL b = new URL(urlB);
            return a.sameFile(b);
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Builds the payload from the self user, or from the customer-service manager's current user
     * when there is no self user; with neither, cb gets null, which sendResult sends without
     * params.
     */
    public static void getLoginUser(ResultCallback cb) {
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        String result;
        if (selfUser == null) {
            // fall back to the user the customer-service page was opened for
            TUser cachedUser = CustomerServiceManager.getInstance().getCurrentUser();
            if (cachedUser == null) {
                cb.onComplete(null, null);
                return;
            }
            GetLoginUserBean b = new GetLoginUserBean();
            // A fixed package name goes into every payload.
            b.setPackageName("com.lsx.siyu");
            b.setUserId(cachedUser.getUserId());
            b.setNickname(cachedUser.getNickName());
            // The avatar is set only for a non-empty portrait, converted through
            // ImageUrlBuilder.toOriginalUrl; otherwise the field stays unset.
            if (!TextUtils.isEmpty(cachedUser.getPortrait()))
                b.setAvatar(ServiceLocator.get(ImageUrlBuilder.class).toOriginalUrl(cachedUser.getPortrait()));
            // The replacement string is a literal backslash followed by a quote, so every double
            // quote is escaped: {"userId":5} becomes {\"userId\":5}, and that string is then
            // placed in the reply as the params value.
            result = new Gson().toJson(b).replaceAll("\"", "\\\\\"");
            cb.onComplete(result, null);
            return;
        }
        GetLoginUserBean b = new GetLoginUserBean();
        b.setPackageName("com.lsx.siyu");
        b.setUserId(selfUser.getUserId());
        b.setNickname(selfUser.getNickName());
        if (!TextUtils.isEmpty(selfUser.getPortrait()))
            b.setAvatar(ServiceLocator.get(ImageUrlBuilder.class).toOriginalUrl(selfUser.getPortrait()));
        // Only the self-user branch adds a phone, and only when self info is available; the
        // fallback payload never carries one.
        SelfInfo.SelfUserInfo selfInfo = SelfRepository.getInstance().getSelfInfo();
        if (selfInfo != null)
            b.setPhone(selfInfo.getPhone());
        result = new Gson().toJson(b).replaceAll("\"", "\\\\\"");
        cb.onComplete(result, null);
    }

    @JavascriptInterface
    public void getToken(String rawCallback) {
        // The guard compares the withdraw URL from the cached config with the page URL.
        callNative(webView, () -> isTokenOrWithdrawUrl(rawCallback), rawCallback, new TokenCallback());
    }

    public static void getToken(ResultCallback cb) {
        String token = SelfRepository.getInstance().getSelfToken();
        // Completes with whatever SelfRepository returns; this action never reports an error.
        cb.onComplete(token, null);
    }

    private boolean isTokenOrWithdrawUrl(String rawCallback) {
        ConfigBean config = AppConfigLoader.getInstance().getCachedConfig();
        return isSameFile(config.getWithdrawUrl(), webView.getUrl());
    }

    @JavascriptInterface
    public void toFeedback(String rawCallback) {
        // Allowed only when the page matches the help URL from the server config.
        callNative(webView, this::isHelpUrl, rawCallback, new FeedbackCallback());
    }

    public static void openFeedback(ResultCallback cb) {
        // Opens the feedback screen on the top activity, then completes with no result and no
        // error.
        ActivityNavigator.getInstance().openFeedback(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
        cb.onComplete(null, null);
    }

    private boolean isHelpUrl() {
        return isSameFile(AppConfigLoader.getInstance().getServerConfig().getData().getHelpUrl(), webView.getUrl());
    }

    @JavascriptInterface
    public void toService(String rawCallback) {
        // Uses the same help-URL comparison as toFeedback, since isServiceUrl and isHelpUrl read
        // the same config value.
        callNative(webView, this::isServiceUrl, rawCallback, new ServiceCallback());
    }

    public static void logoutAsync(ResultCallback cb) {
        // Delegates to clearLoginUser, so it opens customer service and completes with null.
        clearLoginUser(cb);
    }

    private boolean isServiceUrl() {
        return isSameFile(AppConfigLoader.getInstance().getServerConfig().getData().getHelpUrl(), webView.getUrl());
    }

    public static void getLoginUserAsync(ResultCallback cb) {
        // The Async wrappers call the actions directly on the calling thread, which is the UI
        // thread when reached through callNative.
        getLoginUser(cb);
    }

    public static void getTokenAsync(ResultCallback cb) {
        getToken(cb);
    }

    public static void openFeedbackAsync(ResultCallback cb) {
        openFeedback(cb);
    }

    // ── internals ───────────────────────────────────────────────

    /** Native-side handler that dispatches a call, with optional arg and completion callback. */
    public interface NativeHandler extends Responder<Void, Void> {
        /**
         * call runs the action; in the shown handlers, respond and callVoid are routed to it
         * through CallbackDispatcher.
         */
        void call(ResultCallback<Object> cb);
        void callVoid(Void arg, ResultCallback<Object> cb);
    }

    /** Functional callback for async native-side operations. */
    public interface ResultCallback<T> {
        /**
         * dispatchResult checks error first, so a non-null error sends its message and drops any
         * result.
         */
        void onComplete(T result, Exception error);
    }

    public final <N> void callNative(WebView webView, ActionGuard guard,
                                     String rawCallback, Responder<Void, N> responder) {
        // @JavascriptInterface methods are invoked off the UI thread; posting here keeps the
        // guard's webView.getUrl call and the later evaluateJavascript on the UI thread.
        ThreadUtils.runOnUiThread(() -> parseAndInvoke(guard, rawCallback, responder, webView));
    }

    /** Parses the raw JSON callback and invokes the action. */
    private void parseAndInvoke(ActionGuard guard, String rawCallback,
                                Responder responder, WebView webView) {
        // A failed guard returns silently, so the page's callback never fires.
        if (!guard.isEnabled())
            return;
        Integer callbackId;
        try {
            JSONObject obj = new JSONObject(rawCallback);
            // A missing callbackId leaves null, and the action still runs with no reply; malformed
            // JSON, or a callbackId that can't be read as an int, aborts before any action.
            callbackId = obj.has("callbackId") ? Integer.valueOf(obj.getInt("callbackId")) : null;
        } catch (JSONException e) {
            return;
        }
        // The argument passed is always null; the lambda routes the action's completion into
        // dispatchResult with the parsed callbackId.
        responder.respond(null, (result, error) ->
                dispatchResult(callbackId, webView, result, error));
    }

    /** Passes the result or error back to the web layer. */
    private void dispatchResult(Integer callbackId, WebView webView,
                                Object result, Exception error) {
        if (error != null) {
            if (callbackId != null)
                sendError(webView, callbackId, error.getLocalizedMessage());
        } else {
            if (callbackId != null)
                sendResult(webView, callbackId, result);
        }
    }

    public final void sendError(WebView webView, int callbackId, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("callbackId", callbackId);
            json.put("message", message);
        } catch (JSONException e) {
            return;
        }
        // Backslashes and single quotes are escaped because the JSON is embedded in a
        // single-quoted JavaScript string literal.
        String escaped = json.toString().replace("\\", "\\\\").replace("'", "\\'");
        // The JavaScript return value is discarded, since no result callback is passed.
        webView.evaluateJavascript("hybrid.__onCallNativeError('" + escaped + "')", null);
    }

    public final void sendResult(WebView webView, int callbackId, Object result) {
        JSONObject json = new JSONObject();
        try {
            json.put("callbackId", callbackId);
            // A null result omits params, giving a reply like {"callbackId":3}; a string result
            // such as the login-user JSON becomes a string value under params.
            if (result != null)
                json.put("params", result);
        } catch (JSONException e) {
            return;
        }
        // Same escaping as sendError: each backslash in the serialized JSON is doubled and each '
        // becomes \', so the text survives inside the single-quoted literal.
        String escaped = json.toString().replace("\\", "\\\\").replace("'", "\\'");
        webView.evaluateJavascript("hybrid.__onCallNativeCallback('" + escaped + "')", null);
    }

    @FunctionalInterface
    public interface ActionGuard {
        /**
         * Evaluated on the UI thread before the raw argument is parsed.
         */
        boolean isEnabled();
    }

    @FunctionalInterface
    public interface Responder<M, N> {
        /**
         * The shown callers always pass null for arg.
         */
        void respond(N arg, ResultCallback<Object> cb);
    }

    public final WebView webView;
}
