/*
 * Holds ten int constants assigned in a static initializer, with consecutive values running in
 * declaration order from cancel to submit.
 */
package app.res.ids2;

public final class StringIds {
    public static final int cancel;
    public static final int confirm;
    public static final int title;
    public static final int message;
    public static final int hint;
    public static final int ok;
    public static final int close;
    public static final int retry;
    public static final int back;
    public static final int submit;

    static {
        // These finals are set in a static block rather than at declaration, so they are not
        // compile-time constants and cannot serve as switch case labels.
        cancel = 2131822572;
        confirm = 2131822573;
        title = 2131822574;
        message = 2131822575;
        hint = 2131822576;
        ok = 2131822577;
        close = 2131822578;
        retry = 2131822579;
        back = 2131822580;
        submit = 2131822581;
    }
}
