package com.evdarex.sliao.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.evdarex.sliao.ui.main.MainActivity;
import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.cache2.SessionState;
import app.call.NewUserTaskManager;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import app.registry.ServiceRegistry;
import io.reactivex.Single;
import server.RoomsBackend;
import testenv.Shown;
import testenv.Await;
import testenv.AppWithServer;
import testenv.Tap;

/** The new-user gift bag, the first of the main screen's start dialogs: it shows the reward, taking it tells so, credits it to the mine tab's income and goes on; once taken it no longer shows. */
@RunWith(RobolectricTestRunner.class)
public class NewUserGiftBagDialogTest {
    @Rule public final AppWithServer env = new AppWithServer("gift_bag");
    private List<String> messages;

    @Before
    public void setUp() throws Exception {
        messages = Shown.errors();
        ServiceRegistry.getInstance().registerAll();
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000121"));
        Object[] config = {null};
        Single.wrap(UserListBuilder.initInstance().getHallConfigOrFetch()).subscribe(c -> config[0] = c, e -> config[0] = e);
        Await.untilDelayed(() -> config[0] != null);
    }

    @Test
    public void theGiftBagShowsItsRewardCreditsItToTheMineTabAndIsTakenOnce() throws Exception {
        Await.result(SelfRepository.getInstance().fetchSelfInfo());
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewUserGiftBagDialog dialog = Shown.dialog(NewUserGiftBagDialog.class);
        assertTrue(Tap.readable(dialog.rewardText).getText().toString().startsWith("8.88"));
        assertEquals("New-user gift bag", Tap.readable(dialog.findViewById(com.lsx.siyu.R.id.tv_title)).getText().toString());

        Tap.on(dialog.confirmButton);
        Await.until(() -> !messages.isEmpty());
        assertFalse(dialog.isShowing());
        assertEquals(host.getString(R.string.app_dialog_new_user_gift_bag_receive_success), messages.get(0));
        // the day's sign-in comes next; closed, the mine tab reads the 8.88 as income
        Tap.on(Shown.dialog(UserSignInDialog.class).closeButton);
        Tap.on(host.findViewById(R.id.tv_tab_mine));
        TextView income = host.findViewById(R.id.tv_income);
        Await.until(() -> "8.88".contentEquals(income.getText()));

        Dialog shown = ShadowDialog.getLatestDialog();
        boolean[] nextAgain = {false};
        new NewUserTaskManager.NewUserGiftTask(host).execute(() -> nextAgain[0] = true);
        Await.untilDelayed(() -> nextAgain[0]);
        assertTrue(ShadowDialog.getLatestDialog() == shown);
    }
}
