package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.evdarex.sliao.ui.widget.CustomTabLayout;
import com.lsx.siyu.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.config.AppConfig;
import app.config.AppSettings;
import app.http.NetworkManager;
import errors.ErrorConsumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import locator.ServiceLocator;
import server.LocalBackend;
import server.RoomsBackend;
import ui.OnRefreshLoadMoreListener;

/** Binding an inviter's code: the code is sent and taken; the screen then shows the inviter and no button. An application (a user id and a screenshot) goes to review and is listed in the bind records. */
@RunWith(RobolectricTestRunner.class)
public class BindCodeActivityTest {
    private LocalBackend backend;
    private final List<String> shown = new ArrayList<>();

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
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anInvitersCodeIsBound() {
        long inviter = RoomsBackend.userId(backend, login("13800000201"));
        SessionState.getInstance().setToken(login("13800000202"));
        BindCodeActivity screen = open();
        waitFor(() -> screen.nextButton.getVisibility() == View.VISIBLE && shown.isEmpty());

        screen.nameEdit.setText(Long.toString(inviter, 36));
        screen.nextButton.performClick();
        waitFor(() -> shown.contains("操作成功!"));

        BindCodeActivity again = open();
        waitFor(() -> String.valueOf(inviter).equals(again.nameEdit.getText().toString()));
        assertEquals(View.GONE, again.nextButton.getVisibility());
        assertEquals("[操作成功!]", shown.toString());
    }

    @Test
    public void anApplicationWithAScreenshotIsListedInTheBindRecords() throws Exception {
        long invitee = RoomsBackend.userId(backend, login("13800000203"));
        SessionState.getInstance().setToken(login("13800000204"));
        BindCodeActivity screen = open();
        waitFor(() -> screen.nextButton.getVisibility() == View.VISIBLE);
        ((CustomTabLayout) screen.findViewById(R.id.tablayout)).tabSelectedListener.onTabSelected(1);
        screen.nameEdit.setText(String.valueOf(invitee));

        // The grid's add cell opens the picker (pickPhotos); the picker screen hands back a screenshot.
        File shot = new File(screen.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        screen.pickPhotos();
        RxJavaPlugins.reset();
        LocalMedia picked = new LocalMedia();
        picked.setPath(shot.getPath());
        picked.setMimeType("image/png");
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(List.of(picked))));
        waitFor(() -> screen.photoList.size() == 2);

        screen.nextButton.performClick();
        waitFor(screen::isFinishing);
        assertEquals("[已提交审核~]", shown.toString());

        screen.actionBar.getHeaderMenuText().performClick();
        MyBindCodeListActivity records = Robolectric.buildActivity(MyBindCodeListActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(() -> records.adapter.getData().size() == 1);
        assertEquals(invitee, records.adapter.getData().get(0).getUserId());
        assertEquals(Integer.valueOf(0), records.adapter.getData().get(0).getStatus());
    }

    private BindCodeActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openBindCode(from);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(BindCodeActivity.class, intent).setup().get();
    }

    private String login(String phone) {
        try {
            return RoomsBackend.login(backend, phone);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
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
        assertTrue("timed out; shown: " + shown, done.getAsBoolean());
    }
}
