package com.evdarex.sliao.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdarex.datacenter.db.entity.TNotify;
import com.lsx.siyu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.cache2.SystemNoticeManager;
import app.config.AppConfig;
import app.config.AppSettings;
import app.db.AppDatabase;
import app.registry.ServiceRegistry;
import locator.ServiceLocator;
import ui.OnRefreshLoadMoreListener;
import testenv.Await;
import testenv.Tap;

/** The notices screen lists the stored system notices, opens their links, and its clear action empties the list and the store. */
@RunWith(RobolectricTestRunner.class)
public class MessageNoticeActivityTest {
    @After
    public void close() throws Exception {
        AppDatabase.getInstance().close();
    }

    @Test
    public void storedNoticesAreListedAndClearEmptiesThem() throws Exception {
        RecyclerView list = openWith(notice(1004, "{\"club\":{\"name\":\"Lions\"}}"));
        TextView content = list.getChildAt(0).findViewById(R.id.tv_msg_notice_content);
        assertTrue(content.getText().toString(), content.getText().toString().contains("Lions"));
        Tap.readable(content);

        activity.onClearClick(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Tap.on(dialog.findViewById(R.id.btn_confirm));
        Await.until(() -> data(list).isEmpty());
        assertEquals(0, (int) (Integer) Await.result(SystemNoticeManager.getInstance().fetchUnreadNum()));
    }

    @Test
    public void aNoticesWebLinkOpensThePageAtItsUrlWithItsTitle() throws Exception {
        RecyclerView list = openWith(notice(1001000, "{\"content\":\"<a href='link://n?action=app-browser&url=https%3A%2F%2Fhelp.test%2Fa&title=Help'>Help</a>\"}"));
        TextView content = list.getChildAt(0).findViewById(R.id.tv_msg_notice_content);
        Spanned text = (Spanned) content.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);

        Bundle extras = shadowOf(activity).getNextStartedActivity().getExtras();
        String urlKey = extras.keySet().stream().filter(key -> key.endsWith("arg_url")).findFirst().get();
        assertEquals("https://help.test/a", extras.getString(urlKey));
        assertEquals("Help", extras.getString(urlKey.replace("arg_url", "arg_title")));
    }

    @Test
    public void aNoticeWithAnImageByPlainPathShowsItsText() throws Exception {
        RecyclerView list = openWith(notice(1001000, "{\"content\":\"<img src='star.png'>Welcome\"}"));
        TextView content = list.getChildAt(0).findViewById(R.id.tv_msg_notice_content);
        assertTrue(content.getText().toString(), content.getText().toString().contains("Welcome"));
    }

    private MessageNoticeActivity activity;

    private RecyclerView openWith(TNotify notify) throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        ServiceRegistry.getInstance().registerAll();
        AppDatabase.getInstance().open("notice-screen");
        Await.result(SystemNoticeManager.getInstance().insertNotice(notify));

        OnRefreshLoadMoreListener.getInstance().setSplashLaunched(true);
        activity = Robolectric.buildActivity(MessageNoticeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_notice);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        list.getViewTreeObserver().dispatchOnGlobalLayout();
        Await.until(() -> data(list).size() == 1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        return list;
    }

    private static TNotify notice(int type, String data) throws Exception {
        TNotify notify = new TNotify();
        notify.setType(type);
        notify.setTime(1000L);
        notify.setData(data);
        return notify;
    }

    private static java.util.List<?> data(RecyclerView list) throws Exception {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }
}
