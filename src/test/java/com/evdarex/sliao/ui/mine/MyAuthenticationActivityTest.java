package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.RoomsBackend;
import testenv.NoticeLink;
import testenv.AppWithServer;
import testenv.Await;

/** The verification centre, opened from a system notice's link as a real person: each tick shows only once its state says so. */
@RunWith(RobolectricTestRunner.class)
public class MyAuthenticationActivityTest {
    @Rule public final AppWithServer env = new AppWithServer("authentication");

    @Test
    public void theNameTickStaysHiddenUntilItsStateAnswers() throws Exception {
        String token = RoomsBackend.login(env.backend, "13800000391");
        RoomsBackend.setRealPerson(env.backend, RoomsBackend.userId(env.backend, token));
        RoomsBackend.signIn(token);
        CountDownLatch answer = new CountDownLatch(1);
        env.backend.api.route("/api/user/certify/state", call -> { // the real-name state answers when the test lets it: pending
            try {
                answer.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return new JSONObject().fluentPut("state", 0);
        });
        MyAuthenticationActivity screen = Robolectric.buildActivity(MyAuthenticationActivity.class, NoticeLink.open("link://n?action=app-page&page=7", "Verification")).setup().get();

        Await.until(() -> screen.realAuthOkImage.getVisibility() == View.VISIBLE); // the real-person tick, from the profile
        assertEquals(View.GONE, screen.authImage.getVisibility());
        answer.countDown();
        Await.until(() -> screen.authImage.getVisibility() == View.VISIBLE);
    }
}
