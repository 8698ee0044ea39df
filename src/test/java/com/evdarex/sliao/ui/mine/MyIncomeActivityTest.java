package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evdarex.sliao.ui.common.web.WebActivity;
import com.lsx.siyu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cache2.SessionState;
import server.RoomsBackend;
import testenv.AppWithServer;
import testenv.Await;
import testenv.MineTab;
import testenv.Tap;

/** The income screen as the mine tab opens it: the income as the tab computes it, withdrawing, the exchange and the explanations. */
@RunWith(RobolectricTestRunner.class)
public class MyIncomeActivityTest {
    @Rule public final AppWithServer env = new AppWithServer("income_test");

    @Test
    public void showsThePointsAtTheWithdrawRatioAndWithdrawOpensTheConfigsWithdrawPage() throws Exception {
        MyIncomeActivity screen = open(1234);
        Tap.on(screen.withdrawButton);
        Await.untilDelayed(() -> shadowOf(screen).peekNextStartedActivity() != null);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        String url = env.backend.getBaseUrl() + "/h5/withdraw.html";
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("Withdraw", page.titleView.getText().toString());
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h1>Withdraw</h1>"));
        }
        assertTrue(env.shown.toString(), env.shown.isEmpty());
    }

    @Test
    public void withdrawBelowTheMinimumShowsTheServersRefusal() throws Exception {
        MyIncomeActivity screen = open(99);
        Tap.on(screen.withdrawButton);
        Await.untilDelayed(() -> !env.shown.isEmpty());
        assertTrue(env.shown.toString(), env.shown.get(0).contains("income below the withdraw minimum"));
    }

    @Test
    public void theRatingExplainAndGuideEntriesShowTheirTextsAndExchangeOpensTheExchange() throws Exception {
        MyIncomeActivity screen = open(0);
        // the rating entry and the withdraw button read
        Tap.readable(screen.ratingIntroView);
        Tap.readable(screen.withdrawButton);
        Tap.on(screen.ratingIntroView);
        Await.untilDelayed(() -> screen.descPopup != null);
        assertEquals("Rating 1", screen.descPopup.titleView.getText().toString());
        assertEquals("You keep 50% of gifts, 50% of calls and 50% of messages.", screen.descPopup.contentView.getText().toString());
        Tap.on(screen.coinExplainView);
        assertEquals("Income is counted in points: 100 points make 1 yuan.", screen.descPopup.contentView.getText().toString());
        Tap.on(screen.guideView);
        assertTrue(screen.descPopup.isShowing());
        assertEquals("How to earn", screen.descPopup.titleView.getText().toString());

        Tap.on(screen.coinExchangeView);
        assertEquals(CoinExchangeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** A certified user with these points opens its income through the main screen's mine tab and its income entry. */
    private MyIncomeActivity open(long points) throws Exception {
        String token = RoomsBackend.login(env.backend, "13800000451");
        long userId = RoomsBackend.userId(env.backend, token);
        RoomsBackend.setCertified(env.backend, userId);
        RoomsBackend.setPoints(env.backend, userId, points);
        SessionState.getInstance().setToken(token);
        Activity mine = MineTab.open();
        Tap.on(mine.findViewById(R.id.cl_my_income));
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(MyIncomeActivity.class.getName(), next.getComponent().getClassName());
        MyIncomeActivity screen = Robolectric.buildActivity(MyIncomeActivity.class, next).setup().visible().get();
        String income = String.format("%.2f", points / 100.0);
        Await.untilDelayed(() -> income.contentEquals(screen.incomeView.getText()));
        return screen;
    }
}
