package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;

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

/** The bag detail: a change of the bag (a hammer used in the egg game) is listed with what moved it, the number and what is left. */
@RunWith(RobolectricTestRunner.class)
public class BagDetailActivityTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Test
    public void aHammerUsedInTheEggGameIsLogged() throws Exception {
        String token = RoomsBackend.login(env.backend, "13800000231");
        long userId = RoomsBackend.userId(env.backend, token);
        SessionState.getInstance().setToken(token);
        RoomsBackend.putInBag(env.backend, userId, 201, 3); // gold hammers
        RoomsBackend.post(env.backend, "/api/lantaren/egg/smash", token, "type=0&num=1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openBagDetail(from);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        BagDetailActivity screen = Robolectric.buildActivity(BagDetailActivity.class, intent).setup().get();
        // the hammer's row, under the newer row of the gift the smash won
        Await.untilDelayed(() -> screen.adapter.getData().size() == 2);

        BaseViewHolder holder = screen.adapter.onCreateViewHolder(screen.detailRecyclerView, screen.adapter.getItemViewType(1));
        screen.adapter.onBindViewHolder(holder, 1);
        assertEquals("egg smash -1", ((TextView) holder.getView(R.id.tv_desc)).getText() + " " + ((TextView) holder.getView(R.id.tv_num)).getText());
        assertTrue(((TextView) holder.getView(R.id.tv_remain)).getText().toString().contains("2"));
    }
}
