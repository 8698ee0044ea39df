package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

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
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.lsx.siyu.R;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.peltelor.repository.SelfRepository;
import io.reactivex.Single;
import testenv.Await;
import server.RoomsBackend;
import testenv.AppWithServer;
import testenv.Shown;
import testenv.Tap;

/** The block list: blocking a user from the chat settings puts them on "my block list"; removing them there takes them off. */
@RunWith(RobolectricTestRunner.class)
public class MyBlockListActivityTest {
    @Rule public final AppWithServer env = new AppWithServer("blocklist");
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aBlockedUserIsListedAndRemoved() throws Exception {
        String self = RoomsBackend.login(env.backend, "13800000121");
        long selfId = RoomsBackend.userId(env.backend, self);
        long otherId = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000122"));
        SessionState.getInstance().setToken(self);
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        Await.until(() -> SessionState.getInstance().getProfile() != null && SessionState.getInstance().getProfile().getUserId() == selfId);

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().toUserChatInfo(chat, otherId);
        UserChatEditActivity edit = Robolectric.buildActivity(UserChatEditActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        Tap.on(edit.blacklistLayout);
        CommonWhiteDialog ask = Shown.dialog(CommonWhiteDialog.class);
        assertEquals(app.getString(R.string.app_apply_dialog_join_block_title), Tap.readable(ask.titleView).getText().toString());
        Tap.on(ask.confirmButton);
        Await.until(() -> blocked(self).size() == 1);
        assertEquals(otherId, blocked(self).getJSONObject(0).getLongValue("userId"));

        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openMyBlockList(mine);
        MyBlockListActivity screen = Robolectric.buildActivity(MyBlockListActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        Await.until(() -> screen.adapter.getData().size() == 1);
        assertEquals(otherId, screen.adapter.getData().get(0).getUserId());

        screen.showRemoveConfirmDialog(otherId); // what the row's "remove" button opens
        ShadowLooper.idleMainLooper();
        ((CommonWhiteDialog) ShadowDialog.getLatestDialog()).dispatchConfirm(null);
        Await.until(() -> screen.adapter.getData().isEmpty());
        // the emptied list says so
        Tap.readable((android.widget.TextView) ((android.view.ViewGroup) screen.adapter.getEmptyLayout().getChildAt(0)).getChildAt(0));
        assertEquals(0, blocked(self).size());
    }

    @Test
    public void removingAUserAfterLoadingPageTwoListsEveryOtherUserOnce() throws Exception {
        String self = RoomsBackend.login(env.backend, "13800000123");
        for (int i = 0; i < 21; i++) {
            long other = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "138000002" + (10 + i)));
            RoomsBackend.post(env.backend, "/api/user/block/add", self, "targetUserId=" + other);
        }
        SessionState.getInstance().setToken(self);
        Await.result(SelfRepository.getInstance().fetchSelfInfo());

        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openMyBlockList(mine);
        MyBlockListActivity screen = Robolectric.buildActivity(MyBlockListActivity.class, shadowOf(mine).getNextStartedActivity()).setup().visible().get();
        Await.until(() -> screen.adapter.getData().size() == 20);
        screen.refreshLayout.autoLoadMore();
        Await.untilDelayed(() -> screen.adapter.getData().size() == 21 && screen.refreshLayout.getState() == RefreshState.None);

        long removed = screen.adapter.getData().get(0).getUserId();
        Tap.on(screen.recyclerView.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_delete));
        Tap.on(Shown.dialog(CommonWhiteDialog.class).confirmButton);
        // the list is loaded again from page 1: the 20 others, each once, and not the removed one
        Await.untilDelayed(() -> screen.adapter.getData().stream().mapToLong(u -> u.getUserId()).distinct().count() == 20
                && screen.adapter.getData().size() == 20 && screen.adapter.getData().stream().noneMatch(u -> u.getUserId() == removed));
    }

    private com.alibaba.fastjson.JSONArray blocked(String token) throws Exception {
        return RoomsBackend.post(env.backend, "/api/user/block/list", token, "pageNo=1&pageSize=20").getJSONObject("data").getJSONArray("users");
    }
}
