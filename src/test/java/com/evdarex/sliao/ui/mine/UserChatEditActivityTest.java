package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.dialog.InputDialog;
import app.peltelor.repository.SelfRepository;
import io.reactivex.Single;
import testenv.Await;
import server.RoomsBackend;
import testenv.AppWithServer;
import testenv.Shown;
import testenv.Tap;

/** Chat settings of a user: the user's name shows; the remark editor refuses an empty remark; a remark is shown and kept by the server. Hiding from a user lists it in the invisible list, whose remove shows it again. */
@RunWith(RobolectricTestRunner.class)
public class UserChatEditActivityTest {
    @Rule public final AppWithServer env = new AppWithServer("chatedit");
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void anEmptyRemarkIsRefusedAndARemarkIsSaved() throws Exception {
        String self = RoomsBackend.login(env.backend, "13800000111");
        long selfId = RoomsBackend.userId(env.backend, self);
        long otherId = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000112"));
        SessionState.getInstance().setToken(self);
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        Await.until(() -> SessionState.getInstance().getProfile() != null && SessionState.getInstance().getProfile().getUserId() == selfId);

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().toUserChatInfo(chat, otherId);
        UserChatEditActivity screen = Robolectric.buildActivity(UserChatEditActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        // the user's name shows at the top
        Await.until(() -> ("u" + otherId).equals(screen.tvNickName.getText().toString()) && screen.tvNickName.getWidth() > 0);
        // every row's words start where the Block row's do
        int[] at = new int[2], block = new int[2];
        ((android.view.ViewGroup) Tap.shown(screen.findViewById(R.id.ll_lahei))).getChildAt(0).getLocationOnScreen(block);
        for (int id : new int[]{R.id.tv_edit_jubao, R.id.tv_edit_clear, R.id.tv_edit_user_nick_name}) {
            Tap.readable(screen.findViewById(id)).getLocationOnScreen(at);
            assertEquals(block[0], at[0] + screen.findViewById(id).getPaddingLeft());
        }
        Tap.on(screen.remarkLayout);
        ShadowLooper.idleMainLooper();
        InputDialog dialog = (InputDialog) screen.getSupportFragmentManager().findFragmentByTag("MyInputDialog1");

        Tap.on(dialog.btnConfirm);
        assertTrue(env.shown.toString(), env.shown.contains(app.getString(R.string.app_login_dialog_please_enter)));

        Thread.sleep(1100); // the button takes one tap a second
        dialog.etInput.setText("Bestie");
        Tap.on(dialog.btnConfirm);
        Await.until(() -> "Bestie".equals(screen.tvRemark.getText().toString()));
        assertEquals("Bestie", RoomsBackend.post(env.backend, "/api/hall/remark", self, "userId=" + otherId).getJSONObject("data").getString("context"));
    }

    @Test
    public void aUserHiddenFromIsListedInTheInvisibleListUntilRemoved() throws Exception {
        String self = RoomsBackend.login(env.backend, "13800000113");
        long selfId = RoomsBackend.userId(env.backend, self);
        long otherId = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000114"));
        RoomsBackend.setGender(env.backend, selfId, 0); // the row shows for gender 0 only
        SessionState.getInstance().setToken(self);
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        Await.until(() -> SelfRepository.getInstance().getSelfUser() != null && SelfRepository.getInstance().getSelfUser().getGender() == 0);

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().toUserChatInfo(chat, otherId);
        UserChatEditActivity screen = Robolectric.buildActivity(UserChatEditActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        Tap.on(screen.yingshengLayout);
        Tap.on(((CommonWhiteDialog) ShadowDialog.getLatestDialog()).confirmButton);
        Await.until(() -> RoomsBackend.post(env.backend, "/api/online/ysList", self, "").getJSONObject("data").getJSONArray("users").size() == 1);

        ActivityNavigator.getInstance().openMyYingShengkList(chat);
        MyYingShengkListActivity list = Robolectric.buildActivity(MyYingShengkListActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        Await.until(() -> list.adapter.getData().size() == 1);
        assertEquals(otherId, list.adapter.getData().get(0).getUserId());

        list.showRemoveBlockDialog(otherId); // the row's remove button
        Tap.on(((CommonWhiteDialog) ShadowDialog.getLatestDialog()).confirmButton);
        Await.until(() -> list.adapter.getData().isEmpty());
        assertTrue(env.shown.toString(), env.shown.isEmpty());
    }

    @Test
    public void removingAUserAfterLoadingPageTwoListsEveryOtherUserOnce() throws Exception {
        String self = RoomsBackend.login(env.backend, "13800000115");
        for (int i = 0; i < 21; i++) {
            long other = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "138000003" + (10 + i)));
            RoomsBackend.post(env.backend, "/api/online/edit", self, "himUserId=" + other + "&type=0");
        }
        SessionState.getInstance().setToken(self);
        Await.result(SelfRepository.getInstance().fetchSelfInfo());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openMyYingShengkList(from);
        MyYingShengkListActivity list = Robolectric.buildActivity(MyYingShengkListActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
        Await.until(() -> list.adapter.getData().size() == 20);
        list.refreshLayout.autoLoadMore();
        Await.untilDelayed(() -> list.adapter.getData().size() == 21 && list.refreshLayout.getState() == RefreshState.None);

        long removed = list.adapter.getData().get(0).getUserId();
        Tap.on(list.recyclerView.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_delete));
        Tap.on(Shown.dialog(CommonWhiteDialog.class).confirmButton);
        // the list is loaded again from page 1: the 20 others, each once, and not the removed one
        Await.untilDelayed(() -> list.adapter.getData().stream().mapToLong(u -> u.getUserId()).distinct().count() == 20
                && list.adapter.getData().size() == 20 && list.adapter.getData().stream().noneMatch(u -> u.getUserId() == removed));
    }
}
