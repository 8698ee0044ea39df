package com.evdarex.sliao.ui.main.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import chat.topmessage.MessageBundle;
import testenv.Await;
import testenv.Host;

/** The incoming-message banner: reset while it slides in leaves it hidden, and the next message slides it in again. */
@RunWith(RobolectricTestRunner.class)
public class MainUserMessageFloatingTest {
    @Test
    public void aResetDuringTheSlideInLetsTheNextMessageShow() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MainUserMessageFloating banner = new MainUserMessageFloating(host, null);
        host.setContentView(banner);
        TUser user = new TUser();
        user.setNickName("Ann");

        banner.showMessage(new MessageBundle(user, "hi"));
        banner.reset(); // mid slide-in
        assertEquals(View.INVISIBLE, banner.getVisibility());

        banner.showMessage(new MessageBundle(user, "again"));
        Await.untilDelayed(() -> banner.visible);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("again", banner.messageView.getText().toString());
    }
}
