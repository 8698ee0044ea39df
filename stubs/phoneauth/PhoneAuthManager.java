// Stand-in for the carrier one-click login SDK: it keeps the app secret it is given; no carrier can be reached here.
package phoneauth;

public class PhoneAuthManager {
    private static final PhoneAuthManager INSTANCE = new PhoneAuthManager();

    public volatile String appSecret;

    public static PhoneAuthManager getInstance() {
        return INSTANCE;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
