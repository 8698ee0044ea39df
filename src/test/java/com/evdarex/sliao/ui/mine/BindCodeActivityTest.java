package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import android.graphics.Bitmap;
import com.evdarex.sliao.ui.widget.CustomTabLayout;
import com.lsx.siyu.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;

/** Binding an inviter's code: the code is sent and taken; the screen then shows the inviter and no button. An application (a user id and a screenshot) goes to review and is listed in the bind records. */
@RunWith(RobolectricTestRunner.class)
public class BindCodeActivityTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Test
    public void anInvitersCodeIsBound() throws Exception {
        long inviter = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000201"));
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000202"));
        BindCodeActivity screen = open();
        Await.until(() -> screen.nextButton.getVisibility() == View.VISIBLE && env.shown.isEmpty());

        screen.nameEdit.setText(Long.toString(inviter, 36));
        screen.nextButton.performClick();
        Await.until(() -> env.shown.contains("操作成功!"));

        BindCodeActivity again = open();
        Await.until(() -> String.valueOf(inviter).equals(again.nameEdit.getText().toString()));
        assertEquals(View.GONE, again.nextButton.getVisibility());
        assertEquals("[操作成功!]", env.shown.toString());
    }

    @Test
    public void anApplicationWithAScreenshotIsListedInTheBindRecords() throws Exception {
        long invitee = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000203"));
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000204"));
        BindCodeActivity screen = open();
        Await.until(() -> screen.nextButton.getVisibility() == View.VISIBLE);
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
        Await.until(() -> screen.photoList.size() == 2);

        screen.nextButton.performClick();
        Await.until(screen::isFinishing);
        assertEquals("[已提交审核~]", env.shown.toString());

        screen.actionBar.getHeaderMenuText().performClick();
        MyBindCodeListActivity records = Robolectric.buildActivity(MyBindCodeListActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        Await.until(() -> records.adapter.getData().size() == 1);
        assertEquals(invitee, records.adapter.getData().get(0).getUserId());
        assertEquals(Integer.valueOf(0), records.adapter.getData().get(0).getStatus());
    }

    private BindCodeActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openBindCode(from);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(BindCodeActivity.class, intent).setup().get();
    }
}
