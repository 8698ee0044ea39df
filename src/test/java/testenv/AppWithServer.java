package testenv;

import com.blankj.utilcode.util.Utils;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.http.NetworkManager;
import locator.ServiceLocator;
import server.LocalBackend;
import ui.OnRefreshLoadMoreListener;

/**
 * A screen test's app past its splash, with the server stand-in: utilcode bound to the app, the app's settings, what it
 * shows kept ({@link Shown#errors()}), the stand-in started and the app pointed at it, and the named user database open;
 * the database is closed and the stand-in stopped after the test.
 */
public final class AppWithServer extends ExternalResource {
    private final String database;
    public LocalBackend backend;
    public List<String> shown;

    public AppWithServer(String database) {
        this.database = database;
    }

    @Override
    protected void before() throws Throwable {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        shown = Shown.errors();
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        if (database != null) AppDatabase.getInstance().open(database);
    }

    @Override
    protected void after() {
        if (database != null) AppDatabase.getInstance().close();
        backend.stop();
    }
}
