package com.evdarex.sliao.ui.mine;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.RuntimeEnvironment;

import app.cache2.SessionState;
import app.config.ActivityNavigator;
import server.RoomsBackend;
import testenv.Await;
import testenv.Tap;
import testenv.AppWithServer;

/** The backpack: the hammers and gifts in the bag are listed by name with their counts; none of an item leaves it out. */
@RunWith(RobolectricTestRunner.class)
public class MyBackpackActivityTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Test
    public void theBagsItemsAreListed() throws Exception {
        String token = RoomsBackend.login(env.backend, "13800000211");
        long userId = RoomsBackend.userId(env.backend, token);
        SessionState.getInstance().setToken(token);
        RoomsBackend.putInBag(env.backend, userId, 202, 3); // silver hammers
        RoomsBackend.putInBag(env.backend, userId, 201, 0);
        RoomsBackend.putInBag(env.backend, userId, 2, 1); // the gift 2
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openMyBackpack(from);
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        MyBackpackActivity screen = Robolectric.buildActivity(MyBackpackActivity.class, intent).setup().visible().get();
        Await.untilDelayed(() -> screen.adapter.getData().size() == 2);
        // the gift's picture takes its place in the row
        Tap.shown(screen.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_gift));

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_my_backpack_silver_hammer) + " 3", row(screen, 0));
        assertEquals("Heart 1", row(screen, 1));
    }

    @Test
    public void anEmptyBagSaysSo() throws Exception {
        SessionState.getInstance().setToken(RoomsBackend.login(env.backend, "13800000212"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.getInstance().openMyBackpack(from);
        MyBackpackActivity screen = Robolectric.buildActivity(MyBackpackActivity.class, shadowOf(from.getApplication()).getNextStartedActivity()).setup().get();
        Await.untilDelayed(() -> screen.adapter.getEmptyLayout() != null && screen.adapter.getEmptyLayout().getChildCount() == 1);
        Tap.readable((TextView) ((android.view.ViewGroup) screen.adapter.getEmptyLayout().getChildAt(0)).getChildAt(0));
    }

    private String row(MyBackpackActivity screen, int position) {
        BaseViewHolder holder = screen.adapter.onCreateViewHolder(screen.recyclerView, screen.adapter.getItemViewType(position));
        screen.adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.getView(R.id.tv_gift_name)).getText() + " " + ((TextView) holder.getView(R.id.tv_gift_num)).getText();
    }
}
