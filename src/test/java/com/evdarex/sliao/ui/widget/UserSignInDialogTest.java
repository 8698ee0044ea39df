package com.evdarex.sliao.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.cache2.SessionState;
import app.peltelor.repository.UserListBuilder;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import server.RoomsBackend;
import testenv.Shown;
import testenv.Host;
import testenv.AppWithServer;
import testenv.Tap;

@RunWith(RobolectricTestRunner.class)
public class UserSignInDialogTest {
    @Rule public final AppWithServer env = new AppWithServer("sign-in");
    private final List<String> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { }
            @Override public void showErrorResLong(int resId) { }
            @Override public void showErrorText(String text) { errors.add(text); }
            @Override public void showErrorTextLong(String text) { errors.add(text); }
            @Override public void onError(Throwable t) { errors.add(String.valueOf(t)); }
        });
        // The app's start makes the repository; the dialog reaches it through getInstance.
        UserListBuilder.initInstance();
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000031"));
    }

    @Test
    public void signingInMarksTodayAndTellsTheListenerTheReward() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        List<String> signed = new ArrayList<>();
        UserSignInDialog dialog = new UserSignInDialog(host);
        dialog.setOnSignedListener(signed::add);
        dialog.show();
        waitFor(() -> dialog.dayAdapter.getData().size() == 7);
        assertFalse(dialog.signedToday);
        // each day (day 1 today's open one) reads its number and its reward on its card, whole: a line breaks between words
        for (int i = 0; i < 7; i++) {
            android.view.View day = ((androidx.recyclerview.widget.RecyclerView) dialog.findViewById(R.id.rv_sign_day)).getChildAt(i);
            assertEquals(1, Tap.readable(day.findViewById(R.id.tv_day)).getLineCount());
            android.widget.TextView reward = Tap.readable(day.findViewById(R.id.tv_reward_context));
            assertTrue(reward.getText() + " in " + reward.getLineCount() + " lines", reward.getLineCount() <= reward.getText().toString().split(" ").length);
        }

        Button sign = dialog.findViewById(R.id.btn_sign);
        Tap.on(sign);
        waitFor(() -> !signed.isEmpty());

        assertEquals("[Rose x1]", signed.toString());
        assertTrue(dialog.signedToday);
        assertFalse(dialog.isShowing());
        assertTrue(errors.toString(), errors.isEmpty());

        // A second dialog the same day finds today signed and its button off.
        UserSignInDialog again = new UserSignInDialog(host);
        again.show();
        waitFor(() -> again.dayAdapter.getData().size() == 7);
        assertTrue(again.signedToday);
        assertEquals(1, again.signedDay);
        assertFalse(again.signButton.isEnabled());
        assertEquals("Signed in", Tap.readable(again.signButton).getText().toString());
    }

    @Test
    public void theSuccessDialogShowsTheRewardAndMoreOpensTheTaskScreen() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // As the task list's sign-in task (type -1) opens it.
        app.usertask.UserSignHelper.getInstance().showSignInDialog(host);
        UserSignInDialog dialog = (UserSignInDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitFor(() -> dialog.dayAdapter.getData().size() == 7);
        Tap.on(dialog.findViewById(R.id.btn_sign));
        waitFor(() -> Shown.showing(UserSignSuccessDialog.class) != null);

        UserSignSuccessDialog success = Shown.showing(UserSignSuccessDialog.class);
        assertTrue(success.isShowing());
        assertEquals("Rose x1", success.rewardNumText.getText().toString());
        Tap.on(success.moreButton);
        assertFalse(success.isShowing());
        android.content.Intent next = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals("com.evdarex.sliao.ui.home.userTask.UserTaskActivity", next.getComponent().getClassName());
        assertTrue(errors.toString(), errors.isEmpty());
    }

    @Test
    public void theDaySignedInFromTheMainScreenPutsItsGiftInTheBagTheKnapsackLists() throws Exception {
        // the hall config, which the app loads once signed in
        testenv.Await.result(UserListBuilder.initInstance().getHallConfigOrFetch());
        android.app.Activity main = testenv.MineTab.open();
        // the main screen offers a new user its gift bag, then the day's sign-in
        Tap.on(Shown.dialog(NewUserGiftBagDialog.class).confirmButton);
        UserSignInDialog dialog = Shown.dialog(UserSignInDialog.class);
        testenv.Await.until(() -> dialog.dayAdapter.getData().size() == 7);
        Tap.on(dialog.findViewById(R.id.btn_sign));
        UserSignSuccessDialog success = Shown.dialog(UserSignSuccessDialog.class);
        assertEquals("Rose x1", Tap.readable(success.rewardNumText).getText().toString());
        Tap.on(success.closeButton);

        Tap.on(main.findViewById(R.id.ll_my_knapsack));
        android.content.Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        com.evdarex.sliao.ui.mine.MyBackpackActivity bag = Robolectric.buildActivity(com.evdarex.sliao.ui.mine.MyBackpackActivity.class, next).setup().get();
        testenv.Await.until(() -> bag.adapter.getData().size() == 1);
        android.view.View row = bag.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Rose", Tap.readable(row.findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals("1", ((android.widget.TextView) row.findViewById(R.id.tv_gift_num)).getText().toString());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
