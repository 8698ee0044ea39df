package com.evdarex.sliao.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lsx.siyu.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.CreateParamsBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.ImageBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.VideoBean;
import com.evdarex.sliao.ui.common.VideoPlayerDetailedActivity;
import com.blankj.utilcode.constant.PermissionConstants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.album.UserDynamicFragment;
import app.album.UserInfoFragment;
import app.peltelor.repository.PelteLorCallManager;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.call.view.CallVideoRoomActivity;
import com.evdarex.sliao.ui.message.PrivateChatActivity;
import app.mqtt.MqttManager;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.MqttSessionManager;
import com.evdarex.datacenter.http.modules.base.user.common.beans.MQTTBean;
import com.evdarex.sliao.ui.main.MainActivity;
import com.evdarex.sliao.ui.mine.MyBlockListActivity;
import com.evdarex.sliao.ui.mine.SettingActivity;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.WechatTipDialog;
import com.evdarex.sliao.ui.user.widget.WechatInvitedDialog;
import com.evdarex.sliao.ui.user.widget.UserUpLevelDialog;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import java.util.concurrent.CountDownLatch;
import app.cache2.SessionState;
import app.content.ContentApi;
import app.config.ActivityNavigator;
import app.db.AppDatabase;
import app.peltelor.repository.SelfRepository;
import app.usermodel.SelectablePhotoBean;
import app.usermodel.MediaItem;
import com.previewlibrary.GPreviewBuilder;
import io.reactivex.Single;
import locator.ServiceLocator;
import server.LocalBackend;
import testenv.Shown;
import testenv.Allow;
import testenv.AppWithServer;
import testenv.Gallery;
import server.RoomsBackend;
import testenv.Await;
import testenv.Tap;

/** A user's home page: the user's name shows; following from it makes the viewer a follower; its dynamics, album and video. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest {
    @Rule public final AppWithServer env = new AppWithServer(null);
    private LocalBackend backend;
    private List<String> shown;

    @Before
    public void setUp() throws Exception {
        backend = env.backend;
        shown = env.shown;
    }

    @Test
    public void theUserShowsAndIsFollowed() throws Exception {
        String others = login("13800000241");
        long other = RoomsBackend.userId(backend, others);
        // The birthday the set-sex screen sends at sign-up (its default date)
        RoomsBackend.post(backend, "/api/user/mine/updateUserInfo", others, "birthday=" + new GregorianCalendar(2000, 0, 1).getTimeInMillis());
        String token = login("13800000242");
        RoomsBackend.setGender(backend, other, 0);
        RoomsBackend.setGender(backend, RoomsBackend.userId(backend, token), 1);
        UserHomeActivity screen = openHome(token, other);
        String notFollowed = screen.getString(R.string.app_mine_focus_to);
        waitFor(() -> ("u" + other).equals(screen.nicknameText.getText().toString()) && notFollowed.contentEquals(screen.focusText.getText())); // the follow state loaded
        assertEquals(screen.getString(R.string.app_user_home_room_age, String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2000)),
                screen.ageText.getText().toString());
        Tap.readable(screen.ageText); // her age badge

        Tap.shown(screen.addFocusImage); // the follow button's "+"
        assertTrue(screen.moreImage.getDrawable() != null && screen.nicknameText.getLeft() > 0);
        Tap.on(screen.focusLayout);
        waitFor(() -> screen.isFocused);
        assertTrue(RoomsBackend.post(backend, "/api/user/follow/is_focus", token, "userIds=" + other).toString().contains("true"));
        AppDatabase.getInstance().close();
    }

    @Test
    public void theHometownTheUserGaveShowsOnItsInfoTab() throws Exception {
        String owner = login("13800000245");
        RoomsBackend.post(backend, "/api/user/info/extend/modify", owner, "hometown=Chengdu");
        UserHomeActivity screen = openHome(login("13800000246"), RoomsBackend.userId(backend, owner));
        UserInfoFragment info = (UserInfoFragment) screen.fragments.get(0);
        waitFor(() -> info.baseInfoRecycler != null && info.baseInfoRecycler.getChildCount() == 1
                && ((TextView) info.baseInfoRecycler.getChildAt(0).findViewById(R.id.tv_user_sign)).getText().toString().contains("Chengdu"));
        TextView row = info.baseInfoRecycler.getChildAt(0).findViewById(R.id.tv_user_sign);
        for (android.text.style.ForegroundColorSpan words : ((android.text.Spanned) row.getText()).getSpans(0, row.length(), android.text.style.ForegroundColorSpan.class)) {
            row.setTextColor(words.getForegroundColor()); // the row's words, each in the colour the code gives them
            Tap.readable(row);
        }
        AppDatabase.getInstance().close();
    }

    // The home page's tabs: dynamics, album, video.

    @Test
    public void aMomentPostedByTheUserShowsOnTheirHomePageAndItsDynamicsTab() throws Exception {
        String poster = login("13800000243");
        SessionState.getInstance().setToken(poster);
        CreateParamsBean moment = new CreateParamsBean();
        moment.setContent("by the sea");
        ImageBean image = new ImageBean();
        image.setUrl("/img/sea.png");
        moment.setImages(new ImageBean[]{image});
        Await.result(ContentApi.createContent(moment));
        UserHomeActivity screen = openHome(login("13800000244"), RoomsBackend.userId(backend, poster));
        waitFor(() -> screen.dynamicMediaAdapter.getData().size() == 1 && screen.userDynamicRecycler.getVisibility() == View.VISIBLE);
        assertEquals("/img/sea.png", screen.dynamicMediaAdapter.getData().get(0).getImage().getUrl());

        // Its tap (the strip lies below this test window's fold) opens the user's dynamics list, which holds the moment.
        screen.dynamicMediaAdapter.getOnItemClickListener().onItemClick(screen.dynamicMediaAdapter, screen.userDynamicRecycler, 0);
        UserDynamicActivity list = Robolectric.buildActivity(UserDynamicActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(() -> list.pagingHelper.adapter.getData().size() == 1);
        assertEquals("by the sea", list.pagingHelper.adapter.getData().get(0).getContent().getContent());

        // The dynamics tab lists it, with no pull: its refresh, asked as the page is made, runs once the page has room.
        Tap.on(screen.personalDynamicTab);
        UserDynamicFragment tab = (UserDynamicFragment) screen.fragments.get(1);
        waitFor(() -> tab.pageLoader != null && tab.pageLoader.refreshLayout.isAttachedToWindow());
        waitFor(() -> tab.pageLoader.adapter.getData().size() == 1);
        assertEquals("by the sea", tab.pageLoader.adapter.getData().get(0).getContent().getContent());
        assertTrue(shown.toString(), shown.isEmpty());
        AppDatabase.getInstance().close();
    }

    @Test
    public void aMomentOfAnotherUserOfTheSameSexOffersNoDeleteOnTheirDynamicsList() throws Exception {
        String poster = login("13800000249");
        SessionState.getInstance().setToken(poster);
        CreateParamsBean moment = new CreateParamsBean();
        moment.setContent("by the lake");
        ImageBean image = new ImageBean();
        image.setUrl("/img/lake.png");
        moment.setImages(new ImageBean[]{image});
        Await.result(ContentApi.createContent(moment));
        String viewer = login("13800000250");
        RoomsBackend.setGender(backend, RoomsBackend.userId(backend, poster), 1);
        RoomsBackend.setGender(backend, RoomsBackend.userId(backend, viewer), 1);
        UserHomeActivity screen = openHome(viewer, RoomsBackend.userId(backend, poster));
        waitFor(() -> screen.dynamicMediaAdapter.getData().size() == 1);
        screen.dynamicMediaAdapter.getOnItemClickListener().onItemClick(screen.dynamicMediaAdapter, screen.userDynamicRecycler, 0);
        UserDynamicActivity list = Robolectric.buildActivity(UserDynamicActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(() -> list.pagingHelper.adapter.getViewByPosition(0, R.id.iv_dl_delete) != null);
        assertEquals(View.GONE, list.pagingHelper.adapter.getViewByPosition(0, R.id.iv_dl_delete).getVisibility());
        AppDatabase.getInstance().close();
    }

    @Test
    public void aPhotoAddedOnMyAlbumTabIsUploadedAndListed() throws Exception {
        Allow.everyDeclared();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tab.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String token = login("13800000245");
        long self = RoomsBackend.userId(backend, token);
        UserHomeActivity home = openHome(token, self);
        Tap.on(home.personalAlbumTab);
        waitFor(() -> home.fragments.get(2).getView() != null);
        View tab = home.fragments.get(2).getView();
        RecyclerView.Adapter<?> photos = ((RecyclerView) tab.findViewById(R.id.rv_album_img)).getAdapter();
        waitFor(() -> photos.getItemCount() == 1); // the add-photo cell

        // Add, choose the album, and the picker hands back the photo.
        Gallery.pickerNotJustOpened();
        assertEquals("Add photos", Tap.readable(tab.findViewById(R.id.btn_confirm)).getText().toString());
        Tap.on(tab.findViewById(R.id.btn_confirm));
        testenv.Tap.item(ShadowAlertDialog.getLatestAlertDialog().getListView(), 0);
        ShadowActivity.IntentForResult picker = Gallery.pickerOpenedFrom(home);
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setMimeType("image/png");
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(picked))));
        waitFor(() -> photos.getItemCount() == 2);
        String url = ((BaseQuickAdapter<SelectablePhotoBean, ?>) photos).getData().get(0).getUrl();
        assertEquals(photo.length(), backend.getUploaded(url).length);
        assertEquals(1, RoomsBackend.post(backend, "/api/user/photo/info", token, "userId=" + self).getJSONObject("data").getIntValue("count"));
        AppDatabase.getInstance().close();
    }

    @Test
    public void tappingTheFirstPhotoOnMyAlbumTabPreviewsThatPhoto() throws Exception {
        String token = login("13800000247");
        long self = RoomsBackend.userId(backend, token);
        RoomsBackend.post(backend, "/api/user/photo/upload", token, "[\"a.png\",\"b.png\"]");
        UserHomeActivity home = openHome(token, self);
        Tap.on(home.personalAlbumTab);
        Await.until(() -> home.fragments.get(2).getView() != null);
        RecyclerView grid = home.fragments.get(2).getView().findViewById(R.id.rv_album_img);
        Await.until(() -> grid.getAdapter().getItemCount() == 3 && grid.findViewHolderForAdapterPosition(0) != null); // two photos, then the add cell
        String first = ((BaseQuickAdapter<SelectablePhotoBean, ?>) grid.getAdapter()).getData().get(0).getUrl();

        Tap.on(grid.findViewHolderForAdapterPosition(0).itemView);
        Intent preview = shadowOf(home).getNextStartedActivity();
        ArrayList<MediaItem> photos = preview.getParcelableArrayListExtra(GPreviewBuilder.KEY_IMAGE_PATHS);
        assertEquals(first, photos.get(preview.getIntExtra(GPreviewBuilder.KEY_POSITION, -1)).getRawUrl());
        AppDatabase.getInstance().close();
    }

    @Test
    public void theUsersIntroVideoLeadsTheBannerAndOpensInThePreview() throws Exception {
        String owner = login("13800000246");
        RoomsBackend.post(backend, "/api/user/video/upload", owner, "url=/video/intro.mp4&duration=5000");
        UserHomeActivity screen = openHome(login("13800000247"), RoomsBackend.userId(backend, owner));
        waitFor(() -> screen.bannerAdapter.getRealCount() == 2); // the video, then the portrait
        assertEquals(3, screen.bannerAdapter.getDatas().get(0).getPosition());
        assertEquals("/video/intro.mp4", screen.bannerAdapter.getDatas().get(0).getUrl());

        RecyclerView pages = (RecyclerView) screen.worldBanner.getViewPager2().getChildAt(0);
        Tap.on(pages.findViewHolderForAdapterPosition(screen.worldBanner.getViewPager2().getCurrentItem()).itemView);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomGPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("/video/intro.mp4", ((app.usermodel.MediaItem) preview.getParcelableArrayListExtra("imagePaths").get(0)).getPath());
        AppDatabase.getInstance().close();
    }

    @Test
    public void aVideoMomentOfTheUserPlaysFromTheirHomePageAndIsLiked() throws Exception {
        String poster = login("13800000248");
        long posterId = RoomsBackend.userId(backend, poster);
        SessionState.getInstance().setToken(poster);
        CreateParamsBean moment = new CreateParamsBean();
        moment.setType(CreateParamsBean.CONTENT_TYPE_VIDEO);
        VideoBean video = new VideoBean();
        video.setUrl("/video/walk.mp4");
        video.setWidth(720); // as the release screen posts it, with the video's size
        video.setHeight(1280);
        moment.setVideo(video);
        Await.result(ContentApi.createContent(moment));
        String viewer = login("13800000249");
        UserHomeActivity screen = openHome(viewer, posterId);
        waitFor(() -> screen.dynamicMediaAdapter.getData().size() == 1);
        assertEquals("/video/walk.mp4", screen.dynamicMediaAdapter.getData().get(0).getVideo().getUrl());

        screen.dynamicMediaAdapter.getOnItemClickListener().onItemClick(screen.dynamicMediaAdapter, screen.userDynamicRecycler, 0);
        UserDynamicActivity list = Robolectric.buildActivity(UserDynamicActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(() -> list.pagingHelper.adapter.getData().size() == 1);
        Tap.on(list.pagingHelper.adapter.getViewByPosition(0, R.id.rrv_cover));
        Intent play = shadowOf(list.getApplication()).getNextStartedActivity();
        VideoPlayerDetailedActivity player = Robolectric.buildActivity(VideoPlayerDetailedActivity.class, play).setup().get();
        assertEquals("/video/walk.mp4", player.videoInfo.getPath());
        waitFor(() -> "0".equals(player.likesText.getText().toString()));
        Tap.on(player.likesText);
        waitFor(() -> "1".equals(player.likesText.getText().toString()));
        assertEquals(1, RoomsBackend.post(backend, "/api/hall/like/count", viewer, "userId=" + posterId).getJSONObject("data").getIntValue("count"));
        AppDatabase.getInstance().close();
    }

    @Test
    public void myVoiceSignReadsItsLengthAndItsLikesOnMyPage() throws Exception {
        String token = login("13800000253");
        RoomsBackend.post(backend, "/api/user/voice/report", token, "url=/voice/sign.aac&duration=8"); // as the submit screen reports an 8 s sign
        UserHomeActivity screen = openHome(token, RoomsBackend.userId(backend, token));
        waitFor(() -> screen.likesVoiceImage.getDrawable() != null);
        assertEquals("8s", Tap.readable(screen.voiceDurationText).getText().toString());
        assertEquals("0", screen.voiceLikesText.getText().toString());
        assertTrue(shown.toString(), shown.isEmpty());
        AppDatabase.getInstance().close();
    }

    @Test
    public void blockFromTheMoreMenuAsksAndOkPutsTheUserOnMyBlockList() throws Exception {
        long other = RoomsBackend.userId(backend, login("13800000254"));
        String token = login("13800000255");
        UserHomeActivity screen = openHome(token, other);
        waitFor(() -> screen.moreImage.getVisibility() == View.VISIBLE);
        Tap.on(screen.moreImage);
        View block = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_join_block);
        Tap.on(block);
        Tap.on(Shown.dialog(CommonWhiteDialog.class).cancelButton);
        assertEquals(0, blocked(token).size());

        Tap.on(block); // the popup stays under the dialog
        Tap.on(Shown.dialog(CommonWhiteDialog.class).confirmButton);
        waitFor(() -> screen.isFinishing());
        assertEquals(other, blocked(token).getJSONObject(0).getLongValue("userId"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Tap.on(settings.blockModeLayout);
        MyBlockListActivity list = Robolectric.buildActivity(MyBlockListActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        waitFor(() -> list.adapter.getData().size() == 1);
        assertEquals(other, list.adapter.getData().get(0).getUserId());
        AppDatabase.getInstance().close();
    }

    private com.alibaba.fastjson.JSONArray blocked(String token) throws Exception {
        return RoomsBackend.post(backend, "/api/user/block/list", token, "pageNo=1&pageSize=20").getJSONObject("data").getJSONArray("users");
    }

    /** Logs the viewer in as the start leaves it and opens the user's home page the way the program does. */
    private UserHomeActivity openHome(String viewer, long userId) throws Exception {
        SessionState.getInstance().setToken(viewer);
        AppDatabase.getInstance().open("home");
        Await.result(app.peltelor.repository.UserListBuilder.initInstance().fetchHallConfig()); // the start loads the hall config
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        long self = RoomsBackend.userId(backend, viewer);
        waitFor(() -> SelfRepository.getInstance().getSelfUser() != null && SelfRepository.getInstance().getSelfUser().getUserId() == self);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openUserHome(from, userId);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
    }

    // What the page leads to (other than its tabs): a heartbeat (its greeting), the chat, the video call.

    @Test
    public void aHeartbeatFromThePageReachesTheServerAndThenItsChatOpensThePrivateChat() throws Exception {
        long other = RoomsBackend.userId(backend, login("13800000243"));
        String token = login("13800000244");
        RoomsBackend.setGender(backend, other, 0);
        RoomsBackend.setGender(backend, RoomsBackend.userId(backend, token), 1);
        UserHomeActivity screen = openHome(token, other);
        waitFor(() -> screen.heartLayout.getVisibility() == View.VISIBLE && screen.chatButton.getVisibility() == View.GONE);

        Tap.on(screen.heartLayout);
        waitFor(() -> screen.chatButton.getVisibility() == View.VISIBLE && screen.heartLayout.getVisibility() == View.GONE);
        assertEquals(1, RoomsBackend.post(backend, "/api/hall/heartbeat/count", token, "userId=" + other).getJSONObject("data").getIntValue("count"));
        Tap.on(screen.chatButton);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other, chat.getLongExtra(PrivateChatActivity.class.getName() + ".chat_user_id", 0));
        AppDatabase.getInstance().close();
    }

    @Test
    public void theVideoButtonCallsTheUserAndOpensTheCallRoom() throws Exception {
        for (String group : new String[]{"MICROPHONE", "CAMERA", "STORAGE"}) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.getPermissions(group));
        }
        long other = RoomsBackend.userId(backend, login("13800000245"));
        String token = login("13800000246");
        RoomsBackend.setGender(backend, other, 0);
        RoomsBackend.setGender(backend, RoomsBackend.userId(backend, token), 1);
        RoomsBackend.setCoins(backend, RoomsBackend.userId(backend, token), 100);
        UserHomeActivity screen = openHome(token, other);
        RoomsBackend.startModules(backend);
        waitFor(() -> screen.targetUser != null);

        Tap.on(screen.videoLayout);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent room = shadowOf(screen).getNextStartedActivity();
        assertEquals(CallVideoRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(other, ((TUser) room.getParcelableExtra(CallVideoRoomActivity.class.getName() + ".arg_user")).getUserId());
        assertTrue("the server took the call", PelteLorCallManager.getInstance().getCurrentCall().getStartTime() > 0);
        AppDatabase.getInstance().close();
    }

    @Test
    public void theWechatIconTellsTheUserHasNoWechatIdAndAfterTheInviteOffersAVideoCall() throws Exception {
        long other = RoomsBackend.userId(backend, login("13800000256"));
        String token = login("13800000257");
        RoomsBackend.setGender(backend, other, 0);
        RoomsBackend.setGender(backend, RoomsBackend.userId(backend, token), 1);
        RoomsBackend.wechatSwitch(backend);
        UserHomeActivity screen = openHome(token, other);
        waitFor(() -> screen.wechatImage.getVisibility() == View.VISIBLE);

        Tap.on(screen.wechatImage);
        WechatTipDialog ask = Shown.dialog(WechatTipDialog.class);
        assertEquals("This user has not added a WeChat ID yet. You can invite them to add one.", Tap.readable(ask.contentText).getText().toString());
        Tap.on(ask.confirmButton);
        waitFor(() -> shown.contains(screen.getString(R.string.app_wechat_invite_success)));
        app.display.ThrottleClickListener.lastClickTimes.clear(); // a moment later: the icon takes no second tap within a second
        Tap.on(screen.wechatImage);
        WechatInvitedDialog invited = Shown.dialog(WechatInvitedDialog.class);
        assertEquals("Start a video call", Tap.readable((TextView) invited.confirmLayout.getChildAt(0)).getText().toString());
        AppDatabase.getInstance().close();
    }

    @Test
    public void aGiftSentToTheUserMakesItsSenderTheGuardianThePageShows() throws Exception {
        long other = RoomsBackend.userId(backend, login("13800000247"));
        String token = login("13800000248");
        RoomsBackend.setGender(backend, other, 0);
        RoomsBackend.setGender(backend, RoomsBackend.userId(backend, token), 1);
        RoomsBackend.setCoins(backend, RoomsBackend.userId(backend, token), 100);
        RoomsBackend.post(backend, "/api/hall/gift/shop", token, "userId=" + other + "&giftId=3&num=1");
        UserHomeActivity screen = openHome(token, other);

        waitFor(() -> "LV1 Lv.1".equals(screen.guardLevelText.getText().toString()));
        assertEquals(View.VISIBLE, screen.guardLevelText.getVisibility());
        assertEquals(View.GONE, screen.guardEmptyText.getVisibility());
        // the gift wall shows the gift's picture, and the page names its two counts
        RecyclerView wall = screen.fragments.get(0).getView().findViewById(R.id.rv_red_gift);
        waitFor(() -> wall.getChildCount() == 1);
        Tap.shown(wall.getChildAt(0).findViewById(R.id.iv_gift));
        assertEquals("Likes", ((TextView) ((android.view.ViewGroup) screen.likesNumText.getParent()).getChildAt(0)).getText().toString());
        // a tap on it opens its details, priced by the server
        Tap.on(wall.getChildAt(0));
        Await.until(() -> screen.getSupportFragmentManager().findFragmentByTag("show_gift_detail_dialog") != null);
        app.ui.GiftDetailDialog detail = (app.ui.GiftDetailDialog) screen.getSupportFragmentManager().findFragmentByTag("show_gift_detail_dialog");
        assertEquals("CrownX1", Tap.readable(detail.giftNameNum).getText().toString());
        assertTrue(Tap.readable(detail.giftPrice).getText().toString().startsWith("100 coins"));
        // it shows the gift's picture, and its one button reads what it does
        Await.until(() -> detail.giftIcon.getDrawable() != null);
        assertEquals("Send one too", Tap.readable(detail.confirmText).getText().toString());
        assertEquals(1, detail.confirmLayout.getChildCount());
        AppDatabase.getInstance().close();
    }

    @Test
    public void theCharmLevelTheUserReachedShowsInItsLevelDialog() throws Exception {
        long other = RoomsBackend.userId(backend, login("13800000249"));
        String token = login("13800000250");
        RoomsBackend.setGender(backend, other, 0);
        RoomsBackend.setGender(backend, RoomsBackend.userId(backend, token), 1);
        RoomsBackend.setCoins(backend, RoomsBackend.userId(backend, token), 500);
        RoomsBackend.post(backend, "/api/hall/gift/shop", token, "userId=" + other + "&giftId=3&num=4");
        UserHomeActivity screen = openHome(token, other);
        waitFor(() -> screen.targetUser != null);

        Tap.on(screen.charmLevelImage);
        TextView level = ShadowDialog.getLatestDialog().findViewById(R.id.tv_level_num);
        waitFor(() -> level.getText().toString().endsWith("LV2"));
        assertEquals("400", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_user_num)).getText().toString());
        AppDatabase.getInstance().close();
    }

    // The level-up dialog, where the program opens it: on the main screen, at the server's push of a level reached.

    @Test
    public void aCharmLevelReachedThroughAGiftIsShownInTheLevelUpDialog() throws Exception {
        String self = login("13800000251");
        long selfId = RoomsBackend.userId(backend, self);
        String sender = login("13800000252");
        RoomsBackend.setGender(backend, selfId, 0);
        RoomsBackend.setCoins(backend, RoomsBackend.userId(backend, sender), 100);
        SessionState.getInstance().setToken(self);
        AppDatabase.getInstance().open("levelup");
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        waitFor(() -> SelfRepository.getInstance().getSelfUser() != null && SelfRepository.getInstance().getSelfUser().getUserId() == selfId);
        Single.wrap(AppConfigLoader.getInstance().getCharmLevelConfig()).subscribe(); // as the splash loads it
        waitFor(() -> AppConfigLoader.getInstance().getCachedCharmLevelConfig() != null);
        MqttManager pushes = new MqttManager(); // the session's client: its bus hands each push to the session manager
        pushes.getBus().register(MqttSessionManager.getInstance());
        MQTTBean session = RoomsBackend.post(backend, "/api/user/mqtt", self, "").getObject("data", MQTTBean.class);
        String topic = LocalBackend.MQTT_TOPIC + "/" + LocalBackend.PLATFORM_CODE + "/user/" + selfId;
        CountDownLatch subscribed = new CountDownLatch(1);
        pushes.subscribe2(new MqttManager.TopicFilter(topic, topic, 1), new IMqttActionListener() {
            @Override public void onSuccess(IMqttToken token) { subscribed.countDown(); }
            @Override public void onFailure(IMqttToken token, Throwable exception) { }
        });
        pushes.connect(session.getServerUrl(), session.getPort(), session.getClientId(), session.getUsername(),
                "R|" + session.getToken(), true, String.valueOf(selfId), 10000, null);
        assertTrue(subscribed.await(10, TimeUnit.SECONDS));
        Robolectric.buildActivity(MainActivity.class).setup();

        RoomsBackend.post(backend, "/api/hall/gift/shop", sender, "userId=" + selfId + "&giftId=3&num=1");
        waitFor(() -> Shown.showing(UserUpLevelDialog.class) != null); // the main screen's own start dialogs may come after it
        assertEquals("Lv.1", ((TextView) Shown.showing(UserUpLevelDialog.class).findViewById(R.id.tv_user_title)).getText().toString());
        assertEquals(1, SelfRepository.getInstance().getSelfUser().getCharmLvl());
        pushes.disconnect();
        AppDatabase.getInstance().close();
    }

    private String login(String phone) {
        try {
            return RoomsBackend.login(backend, phone);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out; shown: " + shown, done.getAsBoolean());
    }
}
