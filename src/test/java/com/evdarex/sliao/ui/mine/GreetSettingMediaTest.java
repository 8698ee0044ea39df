package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.dialog.DialogHostActivity;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.peltelor.repository.SelfRepository;
import errors.ErrorConsumer;
import io.reactivex.Single;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import app.ui.listener.MineFragment;
import app.config.ActivityNavigator;
import com.dtf.face.ui.ToygerPortActivity;
import com.dtf.toyger.base.face.ToygerFaceService;
import app.dialog.ConfirmCancelDialog;
import testenv.Shown;
import testenv.Allow;
import testenv.Await;
import testenv.Gallery;
import ui.OnRefreshLoadMoreListener;
import testenv.Tap;

/** Greeting settings, opened from the mine tab: an image picked (by a real person) and a clip recorded are uploaded, added, listed and counted on their tab. */
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone the program's start runs on (StartApp)
@RunWith(RobolectricTestRunner.class)
public class GreetSettingMediaTest {
    private final List<String> shown = new ArrayList<>();
    private LocalBackend backend;
    private String token;
    private long selfId;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceLocator.register(ErrorConsumer.class, new ErrorConsumer() {
            @Override public void showErrorRes(int resId) { shown.add(RuntimeEnvironment.getApplication().getString(resId)); }
            @Override public void showErrorResLong(int resId) { showErrorRes(resId); }
            @Override public void showErrorText(String text) { shown.add(text); }
            @Override public void showErrorTextLong(String text) { shown.add(text); }
            @Override public void onError(Throwable t) { shown.add(String.valueOf(t)); }
        });
        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        backend = LocalBackend.start();
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        AppDatabase.getInstance().open("greetmedia");
        token = RoomsBackend.login(backend, "13800000351");
        selfId = RoomsBackend.userId(backend, token);
        SessionState.getInstance().setToken(token);
        loadSelf(false);
    }

    @After
    public void tearDown() {
        ToygerFaceService.setFaceInView(false);
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void anImageIsAddedOnlyByARealPersonAndIsUploadedAndListed() throws Exception {
        GreetSettingActivity host = openFromGreetingCard(); // not yet a real person, the mine tab hides its entry
        GreetSettingImageFragment tab = showTab(host, host.imageTab, GreetSettingImageFragment.class);
        waitFor(() -> tab.addButton.getVisibility() == View.VISIBLE && counted(host.imageTab, R.string.app_greet_setting_tab_image, 0)
                && tab.refreshLayout.getState() == RefreshState.None); // the first load's refresh settled: a refresh asked before is dropped

        Tap.on(tab.addButton); // not a real person yet: the real-person dialog instead of the picker
        assertTrue(Shown.dialog(CommonWhiteDialog.class).isShowing());
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        // The dialog leads to the real-person check, which the user passes with a face before the camera.
        Allow.everyDeclared();
        ToygerFaceService.setFaceInView(true);
        Tap.on(Shown.dialog(CommonWhiteDialog.class).findViewById(R.id.btn_confirm));
        MyRealAuthenticationActivity check = Robolectric.buildActivity(MyRealAuthenticationActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Tap.on(check.authenticateBtn);
        ConfirmCancelDialog confirm = (ConfirmCancelDialog) check.getSupportFragmentManager().findFragmentByTag(MyRealAuthenticationActivity.DIALOG_TAG_CONFIRM);
        Tap.on(confirm.requireDialog().findViewById(R.id.btn_confirm));
        Intent[] scan = new Intent[1];
        Await.untilDelayed(() -> (scan[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(ToygerPortActivity.class.getName(), scan[0].getComponent().getClassName());
        Robolectric.buildActivity(ToygerPortActivity.class, scan[0]).setup();
        waitFor(() -> check.isFinishing() && SelfRepository.getInstance().getSelfUser().getIsRealPerson());
        assertEquals(1, RoomsBackend.post(backend, "/api/user/real_person_certify/state", token, "").getJSONObject("data").getIntValue("state"));

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "greet.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.pickerNotJustOpened();
        Tap.on(tab.addButton);
        ShadowActivity.IntentForResult picker = Gallery.pickerOpenedFrom(host);
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setMimeType("image/png");
        picked.setWidth(40);
        picked.setHeight(30);
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(picked))));

        waitFor(() -> counted(host.imageTab, R.string.app_greet_setting_tab_image, 1));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), backend.getUploaded(tab.adapter.getData().get(0).getUrl()));
        assertEquals(30, tab.adapter.getData().get(0).getHeight());
        Tap.shown(tab.requireView().findViewById(R.id.iv_image)); // the row shows its picture, under review
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_common_auditing),
                Tap.readable(tab.requireView().findViewById(R.id.tv_checking)).getText().toString());
    }

    @Test
    public void withThreeImagesAnAddShowsTheLimitInsteadOfThePicker() throws Exception {
        RoomsBackend.setRealPerson(backend, selfId);
        loadSelf(true);
        for (int i = 0; i < 3; i++) RoomsBackend.post(backend, "/api/user/greet/add_image", token, "url=greet/" + i + ".png&width=40&height=30");
        GreetSettingActivity host = openFromMineTab();
        GreetSettingImageFragment tab = showTab(host, host.imageTab, GreetSettingImageFragment.class);
        waitFor(() -> counted(host.imageTab, R.string.app_greet_setting_tab_image, 3));

        Tap.on(tab.addButton);
        CommonWhiteDialog limit = Shown.dialog(CommonWhiteDialog.class);
        assertTrue(limit.isShowing());
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    @Test
    public void aRecordedClipIsUploadedAddedWithItsLengthAndListed() throws Exception {
        GreetSettingActivity host = openFromGreetingCard();
        GreetSettingAudioFragment tab = showTab(host, host.audioTab, GreetSettingAudioFragment.class);
        waitFor(() -> tab.addButton.getVisibility() == View.VISIBLE && counted(host.audioTab, R.string.app_greet_setting_tab_audio, 0)
                && tab.refreshLayout.getState() == RefreshState.None); // the first load's refresh settled: a refresh asked before is dropped

        Tap.on(tab.addButton);
        GreetSettingAddAudioDialog dialog = Shown.dialog(GreetSettingAddAudioDialog.class);
        Tap.on(dialog.recordButton);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Tap.on(dialog.recordButton);
        byte[] clip = Files.readAllBytes(dialog.audioFile.toPath()); // what the microphone stand-in wrote
        Tap.on(dialog.findViewById(R.id.btn_add));

        waitFor(() -> counted(host.audioTab, R.string.app_greet_setting_tab_audio, 1));
        assertFalse(dialog.isShowing());
        assertArrayEquals(clip, backend.getUploaded(tab.adapter.getData().get(0).getAudioBean().getUrl()));
        assertEquals(dialog.durationMillis, tab.adapter.getData().get(0).getAudioBean().getDuration());
    }

    /** The greeting settings screen as the home page's greeting card opens it. */
    private GreetSettingActivity openFromGreetingCard() {
        Activity home = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        ActivityNavigator.getInstance().openGreetSetting(home);
        Intent opened = shadowOf(home).getNextStartedActivity();
        shadowOf(home).getNextStartedActivityForResult(); // the same start, as kept among those for a result
        return Robolectric.buildActivity(GreetSettingActivity.class, opened).setup().get();
    }

    /** The mine tab's entry (its row ll_recharge, shown to a woman who passed the real-person check) opens the greeting settings screen. */
    private GreetSettingActivity openFromMineTab() {
        RoomsBackend.setGender(backend, selfId, 0);
        RoomsBackend.setRealPerson(backend, selfId);
        loadSelf(true);
        DialogHostActivity main = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.newInstance(null)).commitNow();
        waitFor(() -> main.findViewById(R.id.ll_recharge).getVisibility() == View.VISIBLE); // once the page has the user
        Tap.on(main.findViewById(R.id.ll_recharge));
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GreetSettingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GreetSettingActivity.class, next).setup().get();
    }

    private <T extends Fragment> T showTab(GreetSettingActivity host, View header, Class<T> type) {
        Tap.on(header);
        ShadowLooper.idleMainLooper();
        return type.cast(host.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().orElseThrow());
    }

    private boolean counted(TextView tab, int name, int count) {
        return tab.getText().toString().equals(RuntimeEnvironment.getApplication().getString(name) + "(" + count + ")");
    }

    private void loadSelf(boolean real) {
        Single.wrap(SelfRepository.getInstance().fetchSelfInfo()).subscribe();
        waitFor(() -> SelfRepository.getInstance().getSelfUser() != null && SelfRepository.getInstance().getSelfUser().getUserId() == selfId
                && SelfRepository.getInstance().getSelfUser().getIsRealPerson() == real);
    }

    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 375 && !done.getAsBoolean(); i++) {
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
