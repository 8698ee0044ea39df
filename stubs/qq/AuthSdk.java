// Stand-in for the QQ sign-in/share SDK (renamed; sign-in service, no QQ here): it reports QQ as not installed.
package qq;

import android.content.Context;

public class AuthSdk {
    private final String appId;
    private final Context context;
    private final String authority;

    private AuthSdk(String appId, Context context, String authority) {
        this.appId = appId;
        this.context = context;
        this.authority = authority;
    }

    public static AuthSdk createInstance(String appId, Context context, String authority) {
        return new AuthSdk(appId, context, authority);
    }

    public boolean isQqInstalled(Context context) {
        return false;
    }
}
