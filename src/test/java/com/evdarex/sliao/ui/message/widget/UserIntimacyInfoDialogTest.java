package com.evdarex.sliao.ui.message.widget;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.util.CallHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.dialog.DialogHostActivity;
import app.http.NetworkManager;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;
import app.registry.ServiceRegistry;
import io.reactivex.Single;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.Shown;
import testenv.Await;
import testenv.Tap;

/** The intimacy with another user (as a call short of intimacy shows it): the level it is at, what is left to the next, and every level. */
@RunWith(RobolectricTestRunner.class)
public class UserIntimacyInfoDialogTest {
    private LocalBackend backend;

    @After
    public void tearDown() {
        SessionState.getInstance().clear();
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void theIntimacyShowsItsLevelAndTheLevels() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceRegistry.getInstance().registerAll();
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("intimacy-info");
        long other = RoomsBackend.userId(backend, RoomsBackend.login(backend, "13800000181"));
        SessionState.getInstance().setToken(RoomsBackend.login(backend, "13800000182"));
        // what the app loads at start and login
        Await.result(Single.wrap(AppConfigLoader.getInstance().fetchConfig()));
        Await.result(Single.wrap(SelfRepository.getInstance().fetchSelfInfo()));

        DialogHostActivity page = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        CallHelper.getInstance().showIntimacyNotEnough(page, other, null);
        UserIntimacyInfoDialog dialog = Shown.dialog(UserIntimacyInfoDialog.class);
        Await.until(() -> !dialog.levelAdapter.getData().isEmpty());

        // no intimacy yet: the first level, 400 short of the second, and the ten levels of the config
        assertEquals(10, dialog.levelAdapter.getData().size());
        assertEquals("LV1.Lv.1", dialog.levelText.getText().toString());
        assertEquals("400 more intimacy to reach level 2 (Lv.2)", dialog.intimacyInfoText.getText().toString());
        // they read on the dialog's own background, a level's reward too
        Tap.readable(dialog.levelText);
        Tap.readable(dialog.intimacyInfoText);
        Tap.readable(dialog.levelsRecycler.getChildAt(1).findViewById(com.lsx.siyu.R.id.tv_reward));
    }
}
