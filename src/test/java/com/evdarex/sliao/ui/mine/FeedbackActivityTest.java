package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.lsx.siyu.R;

import android.graphics.Bitmap;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bootstrap.PermissionBridge;
import app.cache2.SessionState;
import app.config.ActivityNavigator;
import app.picker.MediaLoaderFactory;
import locator.ServiceLocator;
import testenv.Await;
import server.RoomsBackend;
import org.robolectric.shadows.ShadowActivity;
import testenv.Allow;
import testenv.AppWithServer;
import testenv.Gallery;
import testenv.Shown;
import testenv.Tap;

/** Feedback from the settings: a text under five characters is refused; a longer one is sent and the screen returns to the main page. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Rule public final AppWithServer env = new AppWithServer("feedback");
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ServiceLocator.register(MediaLoaderFactory.class, PermissionBridge.getInstance());
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000071"));
    }

    @Test
    public void aShortTextIsRefusedAndALongerOneIsSent() throws Exception {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openFeedback(settings);
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();

        screen.reportEdit.setText(" abcd ");
        Tap.on(screen.nextButton);
        assertEquals(app.getString(R.string.app_activity_feedback_toasty_num2), env.shown.get(0));
        assertFalse(screen.isFinishing());

        Thread.sleep(1100); // the button takes one tap a second
        screen.reportEdit.setText("The voice call drops after a minute");
        Tap.on(screen.nextButton);
        Await.until(screen::isFinishing);
        assertEquals(app.getString(R.string.app_activity_feedback_success), env.shown.get(1));
        assertEquals("com.evdarex.sliao.ui.main.MainActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackWithAPictureThatCannotBeSentSaysSoOnTheMainThread() throws Exception {
        Thread[] shownOn = Shown.errorThread();
        List<String> loading = Shown.loading();
        Allow.everyDeclared();
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openFeedback(settings);
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().visible().get();

        File shot = new File(screen.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.pickerNotJustOpened();
        Tap.on(screen.recyclerView.findViewHolderForAdapterPosition(0).itemView); // the add tile
        ShadowActivity.IntentForResult picker = Gallery.pickerOpenedFrom(screen);
        LocalMedia picked = new LocalMedia();
        picked.setPath(shot.getPath());
        picked.setMimeType("image/png");
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(picked))));
        Await.until(() -> screen.imageAdapter.getData().size() == 1 && loading.equals(List.of("show", "hide")));

        env.backend.stop(); // the network is gone
        screen.reportEdit.setText("The voice call drops after a minute");
        Tap.on(screen.nextButton);
        Await.until(() -> !env.shown.isEmpty());
        assertEquals(Looper.getMainLooper().getThread(), shownOn[0]);
        assertFalse(screen.isFinishing());
    }
}
