package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import android.graphics.Bitmap;
import com.evdarex.sliao.ui.widget.CustomTabLayout;
import com.lsx.siyu.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;
import testenv.Gallery;
import org.robolectric.shadows.ShadowActivity;
import testenv.Tap;

/** Binding an inviter's code: the code is sent and taken; the screen then shows the inviter and no button. An application (a user id and a screenshot) goes to review and is listed in the bind records. */
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone the program's start runs on (StartApp)
@RunWith(RobolectricTestRunner.class)
public class BindCodeActivityTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Test
    public void anInvitersCodeIsBound() throws Exception {
        long inviter = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000201"));
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000202"));
        BindCodeActivity screen = open();
        Await.untilDelayed(() -> screen.nextButton.getVisibility() == View.VISIBLE && env.shown.isEmpty());

        screen.nameEdit.setText(Long.toString(inviter, 36));
        Tap.on(screen.nextButton);
        Await.untilDelayed(() -> env.shown.contains("操作成功!"));

        BindCodeActivity again = open();
        Await.untilDelayed(() -> String.valueOf(inviter).equals(again.nameEdit.getText().toString()));
        assertEquals(View.GONE, again.nextButton.getVisibility());
        assertEquals("[操作成功!]", env.shown.toString());
    }

    @Test
    public void anApplicationWithAScreenshotIsListedInTheBindRecords() throws Exception {
        long invitee = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000203"));
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000204"));
        BindCodeActivity screen = open();
        Await.untilDelayed(() -> screen.nextButton.getVisibility() == View.VISIBLE);
        ((CustomTabLayout) screen.findViewById(R.id.tablayout)).tabSelectedListener.onTabSelected(1);
        screen.nameEdit.setText(String.valueOf(invitee));

        pickScreenshot(screen, 20, 20);

        Tap.on(screen.nextButton);
        Await.untilDelayed(screen::isFinishing);
        assertEquals("[已提交审核~]", env.shown.toString());

        Tap.on(screen.actionBar.getHeaderMenuText());
        MyBindCodeListActivity records = Robolectric.buildActivity(MyBindCodeListActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        Await.untilDelayed(() -> records.adapter.getData().size() == 1);
        assertEquals(invitee, records.adapter.getData().get(0).getUserId());
        assertEquals(Integer.valueOf(0), records.adapter.getData().get(0).getStatus());
    }

    @Test
    public void pullingTheBindRecordsDownShowsAnApplicationFiledSince() throws Exception {
        String self = RoomsBackend.login(env.backend, "13800000205");
        long first = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000206"));
        long second = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000207"));
        SessionState.getInstance().setToken(self);
        RoomsBackend.post(env.backend, "/api/user/invitation/bind", self, "bindType=1&pic=a.png&code=" + first);
        BindCodeActivity screen = open();
        Tap.on(screen.actionBar.getHeaderMenuText());
        MyBindCodeListActivity records = Robolectric.buildActivity(MyBindCodeListActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().visible().get();
        Await.untilDelayed(() -> records.adapter.getData().size() == 1 && records.refreshLayout.getState() == RefreshState.None);

        RoomsBackend.post(env.backend, "/api/user/invitation/bind", self, "bindType=1&pic=b.png&code=" + second);
        records.refreshLayout.autoRefresh(); // the user pulls the list down
        Await.untilDelayed(() -> records.adapter.getData().size() == 2 && records.refreshLayout.getState() == RefreshState.None);
        assertEquals(second, records.adapter.getData().get(0).getUserId());
    }

    @Test
    public void aPickedScreenshotShowsInTheGrid() throws Exception {
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000208"));
        BindCodeActivity screen = open();
        ((CustomTabLayout) screen.findViewById(R.id.tablayout)).tabSelectedListener.onTabSelected(1);
        ImageView cell = pickScreenshot(screen, 40, 20).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_add_image);
        // the picked (wide) screenshot, not the square add picture or nothing
        Await.untilDelayed(() -> cell.getDrawable() != null && cell.getDrawable().getIntrinsicWidth() > cell.getDrawable().getIntrinsicHeight());
    }

    /** The grid's add cell opens the picker (pickPhotos); the picker screen hands back a screenshot of that size. */
    private static RecyclerView pickScreenshot(BindCodeActivity screen, int width, int height) throws Exception {
        File shot = new File(screen.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView grid = screen.findViewById(R.id.rv_photo);
        ShadowLooper.idleMainLooper(); // laid out with the tab shown
        Gallery.pickerNotJustOpened();
        Tap.on(grid.findViewHolderForAdapterPosition(0).itemView);
        ShadowActivity.IntentForResult picker = Gallery.pickerOpenedFrom(screen);
        LocalMedia picked = new LocalMedia();
        picked.setPath(shot.getPath());
        picked.setMimeType("image/png");
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(List.of(picked))));
        Await.untilDelayed(() -> screen.photoList.size() == 2);
        return grid;
    }

    private BindCodeActivity open() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openBindCode(from);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(BindCodeActivity.class, intent).setup().get();
    }
}
