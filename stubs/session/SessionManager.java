// Stand-in for the video module's session (an outside SDK's, renamed; not served): a request opens the session here.
package session;

import reactive.Promise;

public class SessionManager {

    private static volatile boolean valid;

    public static boolean isSessionValid() {
        return valid;
    }

    public static Promise<Boolean> requestSession() {
        return Promise.<Boolean>create(callback -> {
            valid = true;
            callback.onSuccess(true);
        });
    }
}
