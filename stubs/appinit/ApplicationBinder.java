// Stand-in for the SDK start-up helper that is handed the application: hands on to utilcode's Utils.init.
package appinit;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

public class ApplicationBinder {
    private static final ApplicationBinder INSTANCE = new ApplicationBinder();

    public static ApplicationBinder getInstance() {
        return INSTANCE;
    }

    public void attach(Application application) {
        Utils.init(application);
    }
}
