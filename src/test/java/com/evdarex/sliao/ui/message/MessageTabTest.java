package com.evdarex.sliao.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.main.SplashActivity;
import com.evdarex.sliao.ui.message.family.HomeFamilyActivity;
import com.evdarex.sliao.ui.message.square.SquareChatActivity;
import com.evdarex.sliao.ui.mine.EditInformationActivity;
import com.evdarex.sliao.ui.mine.MyRealAuthenticationActivity;
import com.evdarex.sliao.ui.mine.MyVisitorListActivity;
import com.evdarex.sliao.ui.mine.VoiceIdentifyActivity;
import com.evdarex.sliao.ui.user.UserAlbumEditActivity;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMManager;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.cache.ConversationStore;
import app.cache2.SessionState;
import app.cache2.SystemNoticeManager;
import app.config.AppConfig;
import app.config.AppSettings;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import testenv.AppWithServer;
import testenv.Await;
import testenv.Tap;

/** The message tab as a signed-in user meets it from the launcher while other users write through the IM stand-in; a woman's Greetings list once a man greeted her from his home list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageTabTest {
    @Rule public final AppWithServer env = new AppWithServer(null);
    private long lina;
    private long zoe;
    private String self;
    private String tom;

    @Before
    public void setUp() throws Exception {
        // the app's config, pointed at the server stand-in
        for (AppSettings settings : new AppSettings[]{(AppSettings) ServiceLocator.get(AppConfig.class), AppSettings.getInstance()}) {
            settings.getLocalConfig().setServerConfigUrl(env.backend.getBaseUrl() + "/config/server.json");
            settings.getLocalConfig().getServerConfig().getData().setApiServer(env.backend.getBaseUrl());
            settings.getLocalConfig().getServerConfig().getData().setUpdateHost(env.backend.getBaseUrl());
        }
        lina = user("13800000301", "gender=0&nickName=Lina");
        zoe = user("13800000302", "gender=0&nickName=Zoe");
        tom = RoomsBackend.login(env.backend, "13800000300");
        RoomsBackend.post(env.backend, "/api/user/mine/updateUserInfo", tom, "gender=1&nickName=Tom");
        SessionState.getInstance().setToken(tom);
        self = LocalBackend.PLATFORM_CODE + "_" + RoomsBackend.userId(env.backend, tom);
    }

    private long user(String phone, String info) throws Exception {
        String token = RoomsBackend.login(env.backend, phone);
        RoomsBackend.post(env.backend, "/api/user/mine/updateUserInfo", token, info);
        return RoomsBackend.userId(env.backend, token);
    }

    @Test
    public void theTabListsTheConversationsWithTheirUnreadCountsAndItsBadgeCountsThem() throws Exception {
        // written before the app started
        send(lina, "hello");
        send(lina, "how are you");
        send(zoe, "hi Tom");
        MainActivity main = startMain();
        TextView tab = main.findViewById(R.id.tv_tab_message);
        Await.until(() -> tab.getText().toString().endsWith(" 3"));
        Tap.on(tab);
        RecyclerView list = waitForList(main, "Zoe", "Lina");
        assertEquals("1", ((TextView) Tap.shown(row(list, "Zoe").findViewById(R.id.vw_unread))).getText().toString());
        assertEquals("2", ((TextView) Tap.shown(row(list, "Lina").findViewById(R.id.vw_unread))).getText().toString());
        assertEquals("how are you", ((TextView) row(list, "Lina").findViewById(R.id.tv_last_message)).getText().toString());

        send(zoe, "Tom?");
        Await.until(() -> tab.getText().toString().endsWith(" 4"));
    }

    @Test
    public void aReceivedMessageShowsWhenItCameAndWhoSentIt() throws Exception {
        MainActivity main = startMain();
        send(zoe, "hi Tom");
        Tap.on(main.findViewById(R.id.tv_tab_message));
        waitForList(main, "Zoe");
        send(lina, "hello");
        RecyclerView list = main.findViewById(R.id.rv_conversation);
        Await.until(() -> row(list, "Lina") != null);
        View row = row(list, "Lina");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_time_just_now),
                ((TextView) Tap.shown(row.findViewById(R.id.tv_time))).getText().toString());
        // the name and its time stand apart; pin and delete are the long-press menu's, not the row's; the header's rows are inset
        assertTrue(row.findViewById(R.id.tv_time).getLeft() > Tap.shown(row.findViewById(R.id.tv_name)).getRight());
        assertFalse(row.findViewById(R.id.tv_top).isShown() || row.findViewById(R.id.tv_delete).isShown());
        View notice = ((android.view.ViewGroup) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.cl_notice)).getChildAt(0);
        assertTrue(notice.getLeft() + notice.getPaddingLeft() > 0);
        // a man has no tasks: no task strip, and no close mark for one
        assertFalse(main.findViewById(R.id.iv_user_task_close).isShown());

        PrivateChatActivity chat = openChat(main, row);
        send(lina, "are you there?");
        Await.until(() -> chat.chatLayout.getMessageLayout().getItems().size() == 2);
        // each row of the chat names its sender as the app knows the user
        Await.until(() -> shows(Tap.shown(chat.chatLayout.getMessageLayout()), "Lina") && !shows(chat.chatLayout.getMessageLayout(), LocalBackend.PLATFORM_CODE + "_" + lina));
    }

    @Test
    public void theChatOffersItsQuickWordsUntilTheUserWrites() throws Exception {
        MainActivity main = startMain();
        send(lina, "hello");
        send(zoe, "hi Tom");
        Tap.on(main.findViewById(R.id.tv_tab_message));
        RecyclerView list = waitForList(main, "Zoe", "Lina");
        PrivateChatActivity chat = openChat(main, row(list, "Lina"));
        Await.until(() -> chat.chatLayout.getQuickLL().getChildCount() > 0);
        Tap.on(chat.chatLayout.getQuickLL().getChildAt(0));
        Await.until(() -> V2TIMManager.getMessageManager().countMessagesByServer(self, LocalBackend.PLATFORM_CODE + "_" + lina) == 1);
    }

    @Test
    public void aGreetingFromTheHomeListIsListedUnderGreetings() throws Exception {
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000301"));
        MainActivity main = startMain();
        // Tom taps Greet on Lina's row of his home list (the route that button calls)
        RoomsBackend.post(env.backend, "/api/hall/heartbeat", tom, "userId=" + lina);

        Await.untilDelayed(() -> main.findViewById(R.id.tv_greet) != null && main.findViewById(R.id.tv_greet).isShown());
        Tap.on(main.findViewById(R.id.tv_greet));
        Intent[] next = {null};
        Await.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        GreetConversationsActivity greets = Robolectric.buildActivity(GreetConversationsActivity.class, next[0]).setup().get();
        RecyclerView list = greets.findViewById(R.id.rv_conversation);
        // the row stays once Tom's name is loaded (the list's update is the greet list, not the family groups)
        Await.untilDelayed(() -> list.getChildCount() == 1 && row(list, "Tom") != null);
        assertEquals("Hi, you made my heart beat!", ((TextView) Tap.shown(row(list, "Tom").findViewById(R.id.tv_last_message))).getText().toString());
    }

    @Test
    public void theHeadersRowsOpenTheNoticesAndTheirLinksTheFamiliesTheSquareTheVisitorsAndAWomansGreetings() throws Exception {
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000301"));
        MainActivity main = startMain();
        Tap.on(main.findViewById(R.id.tv_tab_message));
        View[] greet = {null};
        Await.untilDelayed(() -> main.findViewById(R.id.rv_conversation) != null
                && (greet[0] = main.findViewById(R.id.rv_conversation).findViewById(R.id.cl_greet)) != null && greet[0].isShown());
        RecyclerView list = main.findViewById(R.id.rv_conversation);
        // the server tells Lina to verify herself, until her session hears it
        pushAuthenticationNotice(lina, () -> SystemNoticeManager.getInstance().getUnreadNum() > 0);
        Await.until(() -> list.findViewById(R.id.vw_notice_pot).isShown()); // the header hears the unread count

        MessageNoticeActivity notices = Robolectric.buildActivity(MessageNoticeActivity.class, opened(list.findViewById(R.id.cl_notice), MessageNoticeActivity.class)).setup().get();
        RecyclerView rows = notices.findViewById(R.id.rv_notice);
        Await.until(() -> rows.getChildCount() > 0 && shows(rows.getChildAt(0), "Please finish your authentication"));
        TextView content = rows.getChildAt(0).findViewById(R.id.tv_msg_notice_content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        assertEquals(MyRealAuthenticationActivity.class.getName(), shadowOf(notices).getNextStartedActivity().getComponent().getClassName());

        opened(list.findViewById(R.id.cl_family), HomeFamilyActivity.class);
        opened(list.findViewById(R.id.cl_square), SquareChatActivity.class);
        opened(list.findViewById(R.id.cl_visitor), MyVisitorListActivity.class);
        opened(greet[0], MessageHelpActivity.class);
    }

    @Test
    public void aVisitShowsItsDotOnTheMessageTabAndTheMineTabAndOpeningTheVisitorsResetsIt() throws Exception {
        // Lina opens Tom's page before he starts the app
        RoomsBackend.post(env.backend, "/api/user/visit", RoomsBackend.login(env.backend, "13800000301"), "userId=" + RoomsBackend.userId(env.backend, tom));
        MainActivity main = startMain();
        Tap.on(main.findViewById(R.id.tv_tab_message));
        Await.untilDelayed(() -> main.findViewById(R.id.rv_conversation) != null
                && main.findViewById(R.id.rv_conversation).findViewById(R.id.vw_visitor_pot).isShown());
        TextView mineTab = main.findViewById(R.id.tv_tab_mine);
        Tap.on(mineTab);
        Await.until(() -> main.findViewById(R.id.ll_visitor) != null
                && main.findViewById(R.id.ll_visitor).findViewById(R.id.vw_visitor_pot).isShown() && mineTab.getText().toString().endsWith(" 1"));

        opened(main.findViewById(R.id.ll_visitor), MyVisitorListActivity.class);
        Await.until(() -> RoomsBackend.post(env.backend, "/api/user/visit/new_visitors", tom, "").getJSONObject("data").getIntValue("num") == 0);
    }

    @Test
    public void aPushedNoticeShowsWholeOnTheNoticesRowSetOnTheMainThread() throws Exception {
        MainActivity main = startMain();
        Tap.on(main.findViewById(R.id.tv_tab_message));
        Await.untilDelayed(() -> main.findViewById(R.id.rv_conversation) != null && main.findViewById(R.id.rv_conversation).findViewById(R.id.tv_notice_content) != null);
        TextView line = main.findViewById(R.id.rv_conversation).findViewById(R.id.tv_notice_content);
        String text = "Please finish your authentication";
        Thread[] setOn = {null};
        line.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(android.text.Editable s) {
                if (text.contentEquals(s)) setOn[0] = Thread.currentThread();
            }
        });
        pushAuthenticationNotice(RoomsBackend.userId(env.backend, tom), () -> setOn[0] != null);
        assertEquals(android.os.Looper.getMainLooper().getThread(), setOn[0]);
        Await.until(() -> !line.isLayoutRequested() && line.getWidth() >= line.getPaint().measureText(text));
        Tap.shown(line);
    }

    @Test
    public void theGreetingScreenListsItsChatsUnderItsTitleBarWithoutTheTabsHeaderAndItsMoreMenuClearsThem() throws Exception {
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000301"));
        MainActivity main = startMain();
        V2TIMManager.getMessageManager().sendMessageAs(self, V2TIMManager.getMessageManager().createTextMessage("hi Lina"), LocalBackend.PLATFORM_CODE + "_" + lina, null);
        Tap.on(main.findViewById(R.id.tv_tab_message));
        View[] greet = {null};
        Await.untilDelayed(() -> main.findViewById(R.id.rv_conversation) != null
                && (greet[0] = main.findViewById(R.id.rv_conversation).findViewById(R.id.cl_greet)) != null && greet[0].isShown());
        MessageHelpActivity greets = Robolectric.buildActivity(MessageHelpActivity.class, opened(greet[0], MessageHelpActivity.class)).setup().get();
        RecyclerView list = greets.findViewById(R.id.rv_conversation);
        Await.untilDelayed(() -> row(list, "Tom") != null);
        for (int header : new int[]{R.id.cl_family, R.id.cl_square, R.id.cl_notice, R.id.cl_visitor, R.id.cl_greet}) {
            assertFalse(list.findViewById(header).isShown());
        }
        openChat(main, row(list, "Tom"));

        Tap.on(greets.findViewById(R.id.header_img));
        Tap.on(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_top));
        Await.until(() -> row(list, "Tom") == null && ConversationStore.getInstance().getDaShanConversations().isEmpty());
    }

    @Test
    public void aPostedBannerShowsItsPictureAndItsLinkOpensTheAuthentication() throws Exception {
        RoomsBackend.postBanner(env.backend, 3, "7");
        MainActivity main = startMain();
        Tap.on(main.findViewById(R.id.tv_tab_message));
        Banner<?, ?>[] banner = {null};
        Await.untilDelayed(() -> main.findViewById(R.id.rv_conversation) != null
                && (banner[0] = main.findViewById(R.id.rv_conversation).findViewById(R.id.video_view_banner)) != null && banner[0].isShown());
        assertTrue(banner[0].getHeight() >= 64 * main.getResources().getDisplayMetrics().density);
        Tap.page(banner[0], 0);
        Intent[] next = {null};
        Await.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MyRealAuthenticationActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** The server pushes the user a notice asking for authentication (its link opens page 7) until the condition holds. */
    private void pushAuthenticationNotice(long userId, Await.Condition heard) throws Exception {
        String notice = "{\"type\":1001000,\"time\":1700000000000,\"data\":{\"content\":\"Please finish your <a href='link://n?action=app-page&page=7'>authentication</a>\"}}";
        int[] tries = {0};
        Await.until(() -> {
            if (tries[0]++ % 50 == 0) env.backend.pushToUser(userId, notice);
            return heard.met();
        });
    }

    /** Taps the row and returns the screen it opens, once it is the one expected. */
    private static Intent opened(View row, Class<?> screen) throws Exception {
        Tap.on(row);
        Intent[] next = {null};
        Await.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void theClearMenusFirstRowDeletesTheGreetingChatsAndKeepsTheUserSignedInAndHisAnsweredChats() throws Exception {
        send(lina, "hello");
        send(zoe, "hi Tom");
        // Tom answered Lina before the start: her chat is on his Intimacy page, not among the greetings
        V2TIMManager.getMessageManager().sendMessageAs(self, V2TIMManager.getMessageManager().createTextMessage("hi Lina"), LocalBackend.PLATFORM_CODE + "_" + lina, null);
        MainActivity main = startMain();
        Tap.on(main.findViewById(R.id.tv_tab_message));
        RecyclerView list = waitForList(main, "Zoe");
        Await.until(() -> main.findViewById(R.id.iv_clear_message).isShown());
        Tap.on(main.findViewById(R.id.iv_clear_message));
        Tap.on(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_top));

        Await.until(() -> list.getAdapter().getItemCount() == 1 && ConversationStore.getInstance().getDaShanConversations().isEmpty());
        assertEquals(tom, SessionState.getInstance().getToken());
        assertEquals(self, V2TIMManager.getInstance().getLoginUser());
        Tap.shown(list);
        Tap.on(main.findViewById(R.id.tv_intimacy_title));
        // the Intimacy page: the list beside its sort button
        Await.untilDelayed(() -> {
            View page = main.findViewById(R.id.tv_sort);
            while (page != null && page.findViewById(R.id.srl_refresh) == null) page = (View) page.getParent();
            return page != null && page.isShown() && row(page.findViewById(R.id.rv_conversation), "Lina") != null;
        });
    }

    @Test
    public void aWomansAnsweredChatsStayOnHerTabFromTheStartAndAfterSheAnswers() throws Exception {
        String linaIm = LocalBackend.PLATFORM_CODE + "_" + lina;
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000301"));
        // Tom wrote and Lina answered before this start
        V2TIMManager.getMessageManager().sendMessageAs(self, V2TIMManager.getMessageManager().createTextMessage("hi Lina"), linaIm, null);
        V2TIMManager.getMessageManager().sendMessageAs(linaIm, V2TIMManager.getMessageManager().createTextMessage("hi Tom"), self, null);
        MainActivity main = startMain();
        Tap.on(main.findViewById(R.id.tv_tab_message));
        RecyclerView list = waitForList(main, "Tom");
        assertEquals("hi Tom", ((TextView) row(list, "Tom").findViewById(R.id.tv_last_message)).getText().toString());

        V2TIMManager.getMessageManager().sendMessageAs(self, V2TIMManager.getMessageManager().createTextMessage("how are you?"), linaIm, null);
        Await.until(() -> row(list, "Tom") != null && "how are you?".contentEquals(((TextView) row(list, "Tom").findViewById(R.id.tv_last_message)).getText()));
        PrivateChatActivity chat = openChat(main, row(list, "Tom"));
        chat.chatLayout.getInputLayout().getInputText().setText("fine");
        Tap.on(((android.view.ViewGroup) chat.chatLayout.getInputLayout().getChildAt(2)).getChildAt(1));
        Await.until(() -> V2TIMManager.getMessageManager().countMessagesByServer(linaIm, self) == 2);
        Await.until(() -> row(list, "Tom") != null && "fine".contentEquals(((TextView) row(list, "Tom").findViewById(R.id.tv_last_message)).getText()));
    }

    @Test
    public void aWomansGreetingMessagesListAndDeleteOnlyTheGreetingsSheHasNotAnswered() throws Exception {
        String linaIm = LocalBackend.PLATFORM_CODE + "_" + lina;
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000301"));
        for (String man : new String[]{self, LocalBackend.PLATFORM_CODE + "_" + user("13800000303", "gender=1&nickName=Max"),
                LocalBackend.PLATFORM_CODE + "_" + user("13800000304", "gender=1&nickName=Ben")}) {
            V2TIMManager.getMessageManager().sendMessageAs(man, V2TIMManager.getMessageManager().createTextMessage("hi Lina"), linaIm, null);
        }
        MainActivity main = startMain();
        Tap.on(main.findViewById(R.id.tv_tab_message));
        RecyclerView tab = waitForList(main, "Tom", "Max", "Ben");
        // she answers Tom from his chat
        PrivateChatActivity chat = openChat(main, row(tab, "Tom"));
        chat.chatLayout.getInputLayout().getInputText().setText("hi Tom");
        Tap.on(((android.view.ViewGroup) chat.chatLayout.getInputLayout().getChildAt(2)).getChildAt(1));
        Await.until(() -> row(tab, "Tom") != null && "hi Tom".contentEquals(((TextView) row(tab, "Tom").findViewById(R.id.tv_last_message)).getText()));

        MessageHelpActivity greets = Robolectric.buildActivity(MessageHelpActivity.class, opened(tab.findViewById(R.id.cl_greet), MessageHelpActivity.class)).setup().get();
        RecyclerView list = greets.findViewById(R.id.rv_conversation);
        Await.untilDelayed(() -> list.getAdapter().getItemCount() == 3 && row(list, "Max") != null && row(list, "Ben") != null);
        Tap.on(greets.findViewById(R.id.header_img));
        Tap.on(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_top));
        Await.until(() -> list.getAdapter().getItemCount() == 1 && tab.getAdapter().getItemCount() == 2 && row(tab, "Tom") != null);
    }

    @Test
    public void aWomansClaimableTaskReadsClaimAndHerCloseHidesHerTasks() throws Exception {
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000301"));
        MainActivity main = startMain();
        Tap.on(main.findViewById(R.id.tv_tab_message));
        Await.untilDelayed(() -> main.findViewById(R.id.ll_item_task) != null && main.findViewById(R.id.ll_item_task).isShown()
                && ((android.view.ViewGroup) main.findViewById(R.id.ll_item_task)).getChildCount() > 0);
        android.view.ViewGroup tasks = main.findViewById(R.id.ll_item_task);
        TextView claim = tasks.getChildAt(0).findViewById(R.id.tv_reward_num);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_room_user_task__ok), claim.getText().toString());
        Tap.readable(claim);

        View close = main.findViewById(R.id.iv_user_task_close);
        Tap.on(close);
        Await.until(() -> !tasks.isShown() && !close.isShown());
    }

    @Test
    public void aWomansUnfinishedTasksOpenTheScreensWhereSheDoesThem() throws Exception {
        for (int type : new int[] {16, 17, 19, 27, 30}) RoomsBackend.setTask(env.backend, lina, type);
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000301"));
        MainActivity main = startMain();
        Tap.on(main.findViewById(R.id.tv_tab_message));
        android.view.ViewGroup[] tasks = {null};
        Await.untilDelayed(() -> (tasks[0] = main.findViewById(R.id.ll_item_task)) != null && tasks[0].getChildCount() == 6);
        // after the register entry, in the app's order: avatar, real person, life photos, basic info, voice
        Class<?>[] screens = {EditInformationActivity.class, MyRealAuthenticationActivity.class, UserAlbumEditActivity.class, EditInformationActivity.class, VoiceIdentifyActivity.class};
        for (int i = 0; i < screens.length; i++) opened(tasks[0].getChildAt(i + 1), screens[i]);
    }

    /** The row of the list showing that name (laid out), or null. */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.tv_name);
            if (shown != null && name.contentEquals(shown.getText())) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Taps the row and opens the chat it starts. */
    private PrivateChatActivity openChat(MainActivity main, View row) throws Exception {
        Tap.on(row.findViewById(R.id.cl_content));
        Intent[] next = {null};
        Await.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(PrivateChatActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(PrivateChatActivity.class, next[0]).setup().get();
    }

    /** The tab's list once it shows its header and a conversation with each of these users, by name (names come later than rows). */
    private RecyclerView waitForList(MainActivity main, String... names) throws Exception {
        RecyclerView[] list = {null};
        Await.untilDelayed(() -> {
            list[0] = main.findViewById(R.id.rv_conversation);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == names.length + 1
                    && list[0].getChildCount() == names.length + 1
                    && java.util.Arrays.stream(names).allMatch(name -> row(list[0], name) != null);
        });
        return list[0];
    }

    private void send(long from, String text) {
        V2TIMManager.getMessageManager().sendMessageAs(LocalBackend.PLATFORM_CODE + "_" + from,
                V2TIMManager.getMessageManager().createTextMessage(text),
                self, null);
    }

    /** The launcher, its privacy policy agreed, and the main screen it opens once the IM service has the user logged in. */
    private MainActivity startMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog policy = ShadowDialog.getLatestDialog();
        if (policy != null && policy.isShowing()) Tap.on(policy.findViewById(R.id.btn_confirm));
        Intent[] next = {null};
        Await.untilDelayed(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        Await.untilDelayed(() -> V2TIMManager.getInstance().getLoginUser() != null);
        return main;
    }

}
