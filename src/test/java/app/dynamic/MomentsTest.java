package app.dynamic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.CreateParamsBean;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.ImageBean;
import com.evdarex.sliao.ui.dynamic.DynamicDetailActivity;
import com.evdarex.sliao.ui.dynamic.DynamicGPreviewActivity;
import com.evdarex.sliao.ui.dynamic.DynamicRecordVoiceActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.evdarex.sliao.ui.dynamic.DynamicReleaseActivity;
import com.evdarex.sliao.ui.dynamic.DynamicTextDialog;
import com.evdarex.uikit.dialog.CommonListSelectionDialog;
import com.lsx.siyu.R;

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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.content.ContentApi;
import app.home.FileInfo;
import app.peltelor.repository.MomentManager;
import app.peltelor.repository.SelfRepository;
import follow.FollowApi;
import server.RoomsBackend;
import testenv.Await;
import testenv.Allow;
import testenv.Gallery;
import testenv.AppWithServer;
import testenv.Tap;

/** The moments jobs through the app's own screens, HTTP layer and the server stand-in: feed, like, comment, release. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {
    @Rule public final AppWithServer env = new AppWithServer("feed");

    @Before
    public void setUp() throws Exception {
        Allow.everyDeclared(); // the user allows what the screens ask for
    }

    @Test
    public void theRecommendedFeedListsAPostedText() throws Exception {
        DynamicListFragment feed = openFeedWithOnePost("hello moments");

        assertEquals(1, feed.adapter.getData().size());
        assertEquals("hello moments", feed.adapter.getData().get(0).getContent().getContent());
        // The poster's age, from the birthday set at sign-up
        TextView age = (TextView) feed.adapter.getViewByPosition(0, R.id.tv_age);
        assertTrue(age.isShown());
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2000), age.getText().toString());
        // the heartbeat button's background lies behind its icon; a tap sends the poster a heartbeat
        android.graphics.Rect button = new android.graphics.Rect(), icon = new android.graphics.Rect();
        Tap.shown(feed.adapter.getViewByPosition(0, R.id.vw_btn_bg)).getGlobalVisibleRect(button);
        Tap.shown(feed.adapter.getViewByPosition(0, R.id.iv_icon)).getGlobalVisibleRect(icon);
        assertTrue(button.contains(icon) && ((android.widget.ImageView) feed.adapter.getViewByPosition(0, R.id.iv_icon)).getDrawable() != null);
        Tap.on(feed.adapter.getViewByPosition(0, R.id.vw_btn_bg));
        String sent = RuntimeEnvironment.getApplication().getString(R.string.app_common_heartbeat_success);
        Await.untilDelayed(() -> env.shown.contains(sent));
    }

    @Test
    public void theFollowedFeedListsOnlyThePostsOfFollowedUsers() throws Exception {
        signIn("13800000041");
        long followed = SelfRepository.getInstance().getSelfUser().getUserId();
        Await.result(MomentManager.getInstance().publishText("from someone I follow"));
        signIn("13800000042");
        Await.result(MomentManager.getInstance().publishText("from a stranger"));
        signIn("13800000043");
        Await.result(FollowApi.focus(followed, 0));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DynamicListFragment feed = DynamicListFragment.newInstance(host, 1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        Await.untilDelayed(() -> !feed.adapter.getData().isEmpty());

        assertEquals(1, feed.adapter.getData().size());
        assertEquals("from someone I follow", feed.adapter.getData().get(0).getContent().getContent());
    }

    @Test
    public void tappingLikeLikesThePostOnceAndASecondTapOnlySaysSo() throws Exception {
        DynamicListFragment feed = openFeedWithOnePost("like me");
        DetailBean post = feed.adapter.getData().get(0).getContent();

        Tap.on(feed.adapter.getViewByPosition(0, R.id.ll_likes));
        Await.untilDelayed(post::getIsLike);
        assertEquals(1, post.getLikeNum());

        Tap.on(feed.adapter.getViewByPosition(0, R.id.ll_likes));
        Await.untilDelayed(() -> !env.shown.isEmpty());
        assertEquals(List.of("Liked"), env.shown);
        assertTrue(post.getIsLike());
    }

    @Test
    public void anEmptyCommentIsRefusedAndAWrittenOneIsListedUntilItsWriterDeletesIt() throws Exception {
        DynamicListFragment feed = openFeedWithOnePost("comment me");
        Tap.on(feed.adapter.getViewByPosition(0, R.id.tv_comment));
        Intent opened = shadowOf(feed.requireActivity()).getNextStartedActivity();
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, opened).setup().get();
        Await.untilDelayed(() -> detail.momentDetail != null && detail.commentNoMore); // its first comment page has loaded

        // Opened from the comment button, the detail asks for the comment at once
        Tap.on(((DynamicTextDialog) ShadowDialog.getLatestDialog()).sendButton);
        assertEquals(List.of("Please enter a comment"), env.shown);
        ShadowDialog.getLatestDialog().dismiss(); // the user closes it, then writes from the bottom bar

        Tap.on(detail.userReplyText);
        DynamicTextDialog dialog = (DynamicTextDialog) ShadowDialog.getLatestDialog();
        dialog.inputEdit.setText("nice post");
        Tap.on(dialog.sendButton);
        Await.untilDelayed(() -> !detail.commentList.isEmpty());
        assertEquals("nice post", detail.commentList.get(0).getComment().getComment().getContent());
        assertEquals(1, detail.adapter.getData().size()); // listed once
        // the tabs above it read, the chosen comments tab and the Like tab beside it
        Tap.readable(detail.allCommentText);
        Tap.readable(detail.thumbsUpText);

        // Its writer taps it and deletes it from the menu (reply, delete)
        detail.adapter.getOnItemClickListener().onItemClick(detail.adapter, detail.contentRecycler, 0);
        CommonListSelectionDialog menu = (CommonListSelectionDialog) ShadowDialog.getLatestDialog();
        assertEquals(List.of("Reply", "Delete"), menu.items);
        CommonListSelectionDialog.onItemClick(menu, null, null, 1);
        Await.untilDelayed(() -> detail.commentList.isEmpty());
        assertTrue(detail.adapter.getData().isEmpty());
    }

    @Test
    public void aPullOnTheLikeTabListsTheLikerWithTheTimeOfTheLike() throws Exception {
        DynamicListFragment feed = openFeedWithOnePost("like and look");
        long before = System.currentTimeMillis();
        Tap.on(feed.adapter.getViewByPosition(0, R.id.ll_likes));
        Await.untilDelayed(feed.adapter.getData().get(0).getContent()::getIsLike);
        Tap.on(feed.adapter.getViewByPosition(0, R.id.tv_comment));
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, shadowOf(feed.requireActivity()).getNextStartedActivity()).setup().get();
        Await.untilDelayed(() -> detail.momentDetail != null && detail.commentNoMore); // its first comment page has loaded
        ShadowDialog.getLatestDialog().dismiss(); // the comment box it opens with

        Tap.on(detail.thumbsUpText);
        detail.refreshLayout.autoRefresh();
        Await.untilDelayed(() -> detail.adapter.getData().size() == 1 && detail.refreshLayout.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        long liked = ((DynamicDetailActivity.LikeItem) detail.adapter.getData().get(0)).getLike().getEndTime();
        assertTrue(liked >= before && liked <= System.currentTimeMillis());
        int row = detail.adapter.getHeaderLayoutCount();
        assertEquals(SelfRepository.getInstance().getSelfUser().getShowName(), Tap.readable((TextView) detail.adapter.getViewByPosition(row, R.id.tv_user_name)).getText().toString());
        assertEquals(com.evdarex.sliao.util.TimeFormatter.formatTime(liked), Tap.readable((TextView) detail.adapter.getViewByPosition(row, R.id.tv_time)).getText().toString());
        assertTrue(env.shown.toString(), env.shown.isEmpty());
    }

    @Test
    public void aTextReleasedFromTheMomentsTabShowsInTheFeedAndAnEmptyPostIsRefused() throws Exception {
        signIn("13800000031");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DynamicTabFragment tab = new DynamicTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // the bar's two buttons show pictures; the bell opens the interaction notices, the plus the release screen
        android.widget.ImageView notice = tab.requireView().findViewById(R.id.iv_notice), publish = tab.requireView().findViewById(R.id.iv_publish);
        assertTrue(notice.getDrawable() != null && publish.getDrawable() != null);
        Tap.on(notice);
        assertEquals(com.evdarex.sliao.ui.message.MessageInteractionActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        Tap.on(publish);
        Intent opened = shadowOf(host).getNextStartedActivity();
        DynamicReleaseActivity release = Robolectric.buildActivity(DynamicReleaseActivity.class, opened).setup().get();

        assertTrue(((EditText) release.findViewById(R.id.et_user_input)).getHint().length() > 0);
        Tap.on(release.findViewById(R.id.btn_release));
        assertEquals(List.of("Write something or add a picture or voice first"), env.shown);

        ((EditText) release.findViewById(R.id.et_user_input)).setText("my first post");
        Tap.on(release.findViewById(R.id.btn_release));
        Await.untilDelayed(release::isFinishing);
        assertEquals("Posted", env.shown.get(1));

        DynamicListFragment feed = (DynamicListFragment) tab.feeds[0];
        Await.untilDelayed(feed.refreshLayout::autoRefresh); // taken once the feed is not refreshing already
        Await.untilDelayed(() -> !feed.adapter.getData().isEmpty());
        assertEquals("my first post", feed.adapter.getData().get(0).getContent().getContent());
        // its writer's delete button shows a picture
        assertTrue(((android.widget.ImageView) Tap.shown(feed.adapter.getViewByPosition(0, R.id.iv_dl_delete))).getDrawable() != null);
        // the chosen feed's tab reads apart from the other
        Tap.on(tab.followTab);
        assertTrue(Tap.readable(tab.followTab).getCurrentTextColor() != Tap.readable(tab.recommendTab).getCurrentTextColor());
    }

    @Test
    public void loadingMoreAppendsTheNextPageOfTheRecommendedAndTheFollowedFeed() throws Exception {
        signIn("13800000051");
        long author = SelfRepository.getInstance().getSelfUser().getUserId();
        for (int i = 0; i < 12; i++) Await.result(MomentManager.getInstance().publishText("post " + i));
        signIn("13800000052");
        Await.result(FollowApi.focus(author, 0));

        for (int flag = 0; flag < 2; flag++) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            DynamicListFragment feed = DynamicListFragment.newInstance(host, flag);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
            Await.untilDelayed(() -> feed.adapter.getData().size() == 10);
            assertEquals(10, feed.adapter.getData().size());
            // The first page's refresh ends before more can load.
            Await.untilDelayed(() -> feed.refreshLayout.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);

            feed.refreshLayout.autoLoadMore();
            Await.untilDelayed(() -> feed.adapter.getData().size() == 12);
            assertEquals(12, feed.adapter.getData().size());
            assertEquals("post 11", feed.adapter.getData().get(0).getContent().getContent());
            assertEquals("post 0", feed.adapter.getData().get(11).getContent().getContent());
        }
    }

    @Test
    public void aReplyChosenFromACommentsMenuIsListedUnderThatComment() throws Exception {
        DynamicListFragment feed = openFeedWithOnePost("reply to me");
        Tap.on(feed.adapter.getViewByPosition(0, R.id.tv_comment));
        Intent opened = shadowOf(feed.requireActivity()).getNextStartedActivity();
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, opened).setup().get();
        Await.untilDelayed(() -> detail.momentDetail != null && detail.commentNoMore); // its first comment page has loaded
        DynamicTextDialog dialog = (DynamicTextDialog) ShadowDialog.getLatestDialog();
        dialog.inputEdit.setText("first!");
        Tap.on(dialog.sendButton);
        Await.untilDelayed(() -> !detail.commentList.isEmpty());

        detail.adapter.getOnItemClickListener().onItemClick(detail.adapter, detail.contentRecycler, 0);
        CommonListSelectionDialog.onItemClick((CommonListSelectionDialog) ShadowDialog.getLatestDialog(), null, null, 0);
        DynamicTextDialog reply = (DynamicTextDialog) ShadowDialog.getLatestDialog();
        assertEquals("Reply to " + SelfRepository.getInstance().getSelfUser().getNickName(), reply.inputEdit.getHint().toString());
        reply.inputEdit.setText("thanks");
        Tap.on(reply.sendButton);
        Await.untilDelayed(() -> !detail.commentList.get(0).getComment().getReplies().isEmpty());

        assertEquals("thanks", detail.commentList.get(0).getComment().getReplies().get(0).getContent());
        assertEquals(2, detail.momentDetail.getContent().getCommentNum());
        // the Like tab (a moment of another user's: its likes are not loaded) shows the likes in place of the comments
        Tap.on(detail.thumbsUpText);
        assertEquals(android.view.View.GONE, detail.bottomMenu.getVisibility());
        Tap.on(detail.allCommentText); // the moment and its tabs stay above the empty list
    }

    @Test
    public void tappingAPostsPictureOpensThePreviewAtThatPicture() throws Exception {
        signIn("13800000061");
        CreateParamsBean params = new CreateParamsBean();
        params.setType(0);
        params.setContent("look");
        ImageBean image = new ImageBean();
        image.setUrl(env.backend.getBaseUrl() + "/files/1.jpg");
        image.setWidth(1080);
        image.setHeight(720);
        params.setImages(new ImageBean[]{image});
        Await.result(ContentApi.createContent(params));
        signIn("13800000062");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DynamicListFragment feed = DynamicListFragment.newInstance(host, 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        Await.untilDelayed(() -> !feed.adapter.getData().isEmpty());

        Tap.on(feed.adapter.getViewByPosition(0, R.id.rrv_cover));
        Intent opened = shadowOf(host).getNextStartedActivity();
        DynamicGPreviewActivity preview = Robolectric.buildActivity(DynamicGPreviewActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(1, preview.getViewPager().getAdapter().getCount());
        assertEquals(feed.adapter.getData().get(0).getContent().getId(), preview.contentId);
    }

    @Test
    public void picturesPickedOnTheReleaseScreenAreUploadedAndThePostShowsThemInTheFeed() throws Exception {
        DynamicReleaseActivity release = openRelease("13800000071");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.pickerNotJustOpened();
        Tap.on(release.findViewById(R.id.ibtn_album));
        testenv.Tap.item(ShadowAlertDialog.getLatestAlertDialog().getListView(), 0);
        ShadowActivity.IntentForResult picker = Gallery.pickerOpenedFrom(release);
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setMimeType("image/png");
        shadowOf(release).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(picked))));
        RecyclerView grid = release.findViewById(R.id.rv_dynamic_img);
        Await.until(() -> grid.getAdapter().getItemCount() >= 1 && grid.getVisibility() == android.view.View.VISIBLE);

        ((EditText) release.findViewById(R.id.et_user_input)).setText("at the beach");
        Tap.on(release.findViewById(R.id.btn_release));
        Await.untilDelayed(release::isFinishing);
        assertEquals(List.of("Posted"), env.shown);

        DetailBean post = firstPostOfTheFeed();
        assertEquals("at the beach", post.getContent());
        assertEquals(1, post.getImages().length);
        assertEquals(photo.length(), env.backend.getUploaded(post.getImages()[0].getUrl()).length);
    }

    @Test
    public void aRecordedVoiceIsUploadedAndThePostShowsItsLengthInTheFeed() throws Exception {
        DynamicReleaseActivity release = openRelease("13800000081");
        Tap.on(release.findViewById(R.id.ibtn_voice));
        ShadowActivity.IntentForResult opened = shadowOf(release).getNextStartedActivityForResult();
        DynamicRecordVoiceActivity recorder = Robolectric.buildActivity(DynamicRecordVoiceActivity.class, opened.intent).setup().get();
        Tap.on(recorder.findViewById(R.id.iv_start_record));
        for (int i = 0; i < 8; i++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Tap.on(recorder.findViewById(R.id.iv_start_record));
        Tap.on(recorder.findViewById(R.id.iv_submit_record));
        Intent result = shadowOf(recorder).getResultIntent();
        FileInfo clip = result.getParcelableExtra("return_data");
        shadowOf(release).receiveResult(opened.intent, Activity.RESULT_OK, result);

        Tap.on(release.findViewById(R.id.btn_release));
        Await.untilDelayed(release::isFinishing);
        assertEquals(List.of("Posted"), env.shown);

        DetailBean post = firstPostOfTheFeed();
        assertEquals(2, post.getType());
        assertEquals(clip.getId(), post.getAudio().getDuration());
        assertArrayEquals(Files.readAllBytes(new File(clip.getPath()).toPath()), env.backend.getUploaded(post.getAudio().getUrl()));
    }

    /** A voice post's clip, stopped as the feed's screen pauses, plays again at the next tap on it. */
    @Test
    public void aVoiceStoppedByLeavingTheFeedPlaysAgainAtTheNextTap() throws Exception {
        signIn("13800000025");
        File clip = File.createTempFile("clip", ".aac");
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        Await.result(MomentManager.getInstance().publishAudio("", new app.beans.ExpiringKey(clip.getPath(), 8000)));
        signIn("13800000026");
        Await.result(app.peltelor.repository.AppConfigLoader.getInstance().fetchConfig());
        org.robolectric.android.controller.ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        DynamicListFragment feed = DynamicListFragment.newInstance(screen.get(), 0);
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        Await.untilDelayed(() -> !feed.adapter.getData().isEmpty());

        Tap.on(feed.adapter.getViewByPosition(0, R.id.tv_voice_info));
        Await.untilDelayed(() -> feed.mediaPlayer.isPlaying());
        screen.pause().resume();
        assertTrue(!feed.mediaPlayer.isPlaying());
        Tap.on(feed.adapter.getViewByPosition(0, R.id.tv_voice_info));
        assertTrue(feed.mediaPlayer.isPlaying());
    }

    /** The release screen as the moments tab opens it, for a signed-in user. */
    private DynamicReleaseActivity openRelease(String phone) throws Exception {
        signIn(phone);
        Activity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityNavigator.getInstance().openDynamicRelease(tab);
        return Robolectric.buildActivity(DynamicReleaseActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
    }

    private DetailBean firstPostOfTheFeed() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DynamicListFragment feed = DynamicListFragment.newInstance(host, 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        Await.untilDelayed(() -> !feed.adapter.getData().isEmpty());
        return feed.adapter.getData().get(0).getContent();
    }

    /** One user posts the text; another opens the recommended feed, which shows once loaded. */
    private DynamicListFragment openFeedWithOnePost(String text) throws Exception {
        signIn("13800000021");
        // The sex and birthday the set-sex screen sends at sign-up (its default date)
        Await.result(SelfRepository.getInstance().updateUserProfile(null, null, 1, null, null,
                new GregorianCalendar(2000, 0, 1).getTimeInMillis(), null, null));
        Await.result(MomentManager.getInstance().publishText(text));
        signIn("13800000022");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DynamicListFragment feed = DynamicListFragment.newInstance(host, 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        Await.untilDelayed(() -> !feed.adapter.getData().isEmpty());
        return feed;
    }

    /** As the app does on login: the session's token, then the user's own profile. */
    private void signIn(String phone) throws Exception {
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, phone));
        Await.result(SelfRepository.getInstance().fetchSelfInfo());
    }
}
