package com.evdarex.sliao.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.cache2.SessionState;
import app.call.NewUserTaskManager;
import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import app.peltelor.repository.UserListBuilder;
import app.registry.ServiceRegistry;
import errors.ErrorConsumer;
import io.reactivex.Single;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;

/** The new-user gift bag, the first of the main screen's start dialogs: it shows the reward, taking it tells so and goes on; once taken it no longer shows. */
@RunWith(RobolectricTestRunner.class)
public class NewUserGiftBagDialogTest {

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    private LocalBackend backend;
    private final List<String> messages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { messages.add(RuntimeEnvironment.getApplication().getString(resId)); }
            @Override public void showErrorResLong(int resId) { showErrorRes(resId); }
            @Override public void showErrorText(String text) { messages.add(text); }
            @Override public void showErrorTextLong(String text) { messages.add(text); }
            @Override public void onError(Throwable t) { messages.add(String.valueOf(t)); }
        });
        ServiceRegistry.getInstance().registerAll();
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        SessionState.getInstance().setToken(RoomsBackend.login(backend, "13800000121"));
        Object[] config = {null};
        Single.wrap(UserListBuilder.initInstance().getHallConfigOrFetch()).subscribe(c -> config[0] = c, e -> config[0] = e);
        waitFor(() -> config[0] != null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theGiftBagShowsItsRewardAndIsTakenOnce() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        boolean[] next = {false};
        new NewUserTaskManager.NewUserGiftTask(host).execute(() -> next[0] = true);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewUserGiftBagDialog);
        NewUserGiftBagDialog dialog = (NewUserGiftBagDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.rewardText.getText().toString().startsWith("8.88"));

        dialog.confirmButton.performClick();
        waitFor(() -> next[0]);
        assertFalse(dialog.isShowing());
        assertEquals(host.getString(R.string.app_dialog_new_user_gift_bag_receive_success), messages.get(0));

        Dialog shown = ShadowDialog.getLatestDialog();
        boolean[] nextAgain = {false};
        new NewUserTaskManager.NewUserGiftTask(host).execute(() -> nextAgain[0] = true);
        waitFor(() -> nextAgain[0]);
        assertTrue(ShadowDialog.getLatestDialog() == shown);
    }

    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out; messages: " + messages, done.getAsBoolean());
    }
}
