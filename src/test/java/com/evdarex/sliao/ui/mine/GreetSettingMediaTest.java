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
import com.luck.picture.lib.tools.DoubleUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.bootstrap.PermissionBridge;
import app.cache2.SessionState;
import app.config.AppConfig;
import app.config.AppSettings;
import app.dialog.DialogHostActivity;
import app.db.AppDatabase;
import app.http.NetworkManager;
import app.peltelor.repository.SelfRepository;
import app.picker.MediaLoaderFactory;
import app.upload.FileUploader;
import app.upload2.UploadService;
import errors.ErrorConsumer;
import feedback.LoadingController;
import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import app.ui.listener.MineFragment;
import ui.OnRefreshLoadMoreListener;

/** Greeting settings, opened from the mine tab: an image picked (by a real person) and a clip recorded are uploaded, added, listed and counted on their tab. */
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
        ServiceLocator.register(LoadingController.class, new LoadingController() {
            @Override public void show() { }
            @Override public void hide() { }
        });
        ServiceLocator.register(MediaLoaderFactory.class, PermissionBridge.getInstance());
        ServiceLocator.register(FileUploader.class, UploadService.getInstance());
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
        AppDatabase.getInstance().close();
        backend.stop();
    }

    @Test
    public void anImageIsAddedOnlyByARealPersonAndIsUploadedAndListed() throws Exception {
        GreetSettingActivity host = openFromMineTab();
        GreetSettingImageFragment tab = showTab(host, host.imageTab, GreetSettingImageFragment.class);
        waitFor(() -> tab.addButton.getVisibility() == View.VISIBLE && counted(host.imageTab, R.string.app_greet_setting_tab_image, 0)
                && tab.refreshLayout.getState() == RefreshState.None); // the first load's refresh settled: a refresh asked before is dropped

        tab.addButton.performClick(); // not a real person yet: the real-person dialog instead of the picker
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonWhiteDialog);
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        RoomsBackend.setRealPerson(backend, selfId);
        loadSelf(true);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "greet.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        noPickerOpenedYet();
        tab.addButton.performClick();
        RxJavaPlugins.reset();
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setMimeType("image/png");
        picked.setWidth(40);
        picked.setHeight(30);
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(picked))));

        waitFor(() -> counted(host.imageTab, R.string.app_greet_setting_tab_image, 1));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), backend.getUploaded(tab.adapter.getData().get(0).getUrl()));
        assertEquals(30, tab.adapter.getData().get(0).getHeight());
    }

    @Test
    public void withThreeImagesAnAddShowsTheLimitInsteadOfThePicker() throws Exception {
        RoomsBackend.setRealPerson(backend, selfId);
        loadSelf(true);
        for (int i = 0; i < 3; i++) RoomsBackend.post(backend, "/api/user/greet/add_image", token, "url=greet/" + i + ".png&width=40&height=30");
        GreetSettingActivity host = openFromMineTab();
        GreetSettingImageFragment tab = showTab(host, host.imageTab, GreetSettingImageFragment.class);
        waitFor(() -> counted(host.imageTab, R.string.app_greet_setting_tab_image, 3));

        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline()); // a picker would start at once
        tab.addButton.performClick();
        RxJavaPlugins.reset();
        CommonWhiteDialog limit = (CommonWhiteDialog) ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    @Test
    public void aRecordedClipIsUploadedAddedWithItsLengthAndListed() throws Exception {
        GreetSettingActivity host = openFromMineTab();
        GreetSettingAudioFragment tab = showTab(host, host.audioTab, GreetSettingAudioFragment.class);
        waitFor(() -> tab.addButton.getVisibility() == View.VISIBLE && counted(host.audioTab, R.string.app_greet_setting_tab_audio, 0)
                && tab.refreshLayout.getState() == RefreshState.None); // the first load's refresh settled: a refresh asked before is dropped

        tab.addButton.performClick();
        GreetSettingAddAudioDialog dialog = (GreetSettingAddAudioDialog) ShadowDialog.getLatestDialog();
        dialog.recordButton.performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        dialog.recordButton.performClick();
        byte[] clip = Files.readAllBytes(dialog.audioFile.toPath()); // what the microphone stand-in wrote
        dialog.findViewById(R.id.btn_add).performClick();

        waitFor(() -> counted(host.audioTab, R.string.app_greet_setting_tab_audio, 1));
        assertFalse(dialog.isShowing());
        assertArrayEquals(clip, backend.getUploaded(tab.adapter.getData().get(0).getAudioBean().getUrl()));
        assertEquals(dialog.durationMillis, tab.adapter.getData().get(0).getAudioBean().getDuration());
    }

    /** The mine tab's entry (its recharge row) opens the greeting settings screen. */
    private GreetSettingActivity openFromMineTab() {
        DialogHostActivity main = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.newInstance(null)).commitNow();
        main.findViewById(R.id.ll_recharge).performClick();
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GreetSettingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GreetSettingActivity.class, next).setup().get();
    }

    /** The picker library drops a launch within 800 ms of its last one; an earlier test's launch (the clock starts anew each test) is none of this process's. */
    private static void noPickerOpenedYet() throws ReflectiveOperationException {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    private <T extends Fragment> T showTab(GreetSettingActivity host, View header, Class<T> type) {
        header.performClick();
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
