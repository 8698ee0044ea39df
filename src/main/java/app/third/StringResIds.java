/*
 * Integer constants that ThirdPartyManager passes to the application's getString to build the
 * user-facing text for busy, cancelled, failed and not-installed callbacks. The numbers are fixed
 * resource ids and must match the entries they name in the app's generated resource table.
 */
package app.third;

public final class StringResIds {

    public static final int msgError = 2131823404;

    public static final int msgInfo = 2131823405;

    public static final int msgWarning = 2131823406;

    /**
     * Shown when a WeChat login ends with no response: either sendReq returns false, or the
     * five-second wait after returning to the app runs out.
     */
    public static final int msgAuthFailed = 2131823407;

    public static final int msgLoginBusy = 2131823408;

    public static final int msgNotLoggedIn = 2131823410;

    public static final int msgRetryLater = 2131823411;

    public static final int msgCancelled = 2131823412;

    public static final int msgPayCancelled = 2131823413;

    public static final int msgPayFailed = 2131823414;

    public static final int msgPayError = 2131823415;

    /**
     * Used by payByAlipay to turn away a second payment while one is still pending.
     */
    public static final int msgPayBusy = 2131823416;

    public static final int msgQqNotInstalled = 2131823417;

    public static final int msgShareFailed = 2131823418;

    public static final int msgShareBusy = 2131823419;

    public static final int msgWxNotInstalled = 2131823420;

    public static final int msgUnsupported = 2131823421;

    public static final int msgAuthDenied = 2131823422;

    public static final int msgStateMismatch = 2131823423;
}
