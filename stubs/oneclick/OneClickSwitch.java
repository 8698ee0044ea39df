// Stand-in for the carrier one-click login SDK's switch: on once the app has handed the SDK its secret (phoneauth.PhoneAuthManager).
package oneclick;

import phoneauth.PhoneAuthManager;

public final class OneClickSwitch {
    private static final OneClickSwitch INSTANCE = new OneClickSwitch();

    public static OneClickSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        String secret = PhoneAuthManager.getInstance().appSecret;
        return secret != null && !secret.isEmpty();
    }
}
