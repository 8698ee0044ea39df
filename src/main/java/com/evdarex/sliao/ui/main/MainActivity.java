package com.evdarex.sliao.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.evdarex.sliao.util.BackPressExitHandler;
import com.evdarex.uikit.activity.BaseActivity;
import com.lsx.siyu.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.chat.clicks.MessageFragment;
import app.config.ActivityNavigator;
import app.dynamic.DynamicTabFragment;
import app.event.IntValue;
import app.event.LongEvent;
import app.event.PairEvent;
import app.event.ProfileHolder;
import app.event.StringResult;
import app.greet.ui.GreetHomeFragment;
import app.peltelor.repository.UserListBuilder;
import app.ui.listener.MineFragment;
import event.InteractiveUnreadNumEvent;
import event.NewVisitorNumEvent;
import event.SystemNotifyUnreadNumEvent;

/**
 * The main screen: four tabs (home, dynamic, messages, mine) over a pager. Back asks
 * BackPressExitHandler which exit dialog, if any, to show.
 */
public class MainActivity extends BaseActivity {
    public static final String TAG = "MainActivity";

    public static final int TAB_HOME = 0;
    public static final int TAB_DYNAMIC = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_MINE = 3;

    public ViewPager2 pager;
    public TextView[] tabViews;
    public final Fragment[] fragments = new Fragment[4];

    public int interactiveUnreadNum;
    public int systemNotifyUnreadNum;
    public int conversationUnreadNum;
    public int newVisitorNum;

    /** Arguments that select a tab (and a page of the messages tab, -1 for none). */
    public static Bundle createArguments(boolean selectTab, int tab, int subTab) {
        return ActivityNavigator.mainArguments(selectTab, tab, subTab);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.app_activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        pager = findViewById(R.id.vp_main);
        tabViews = new TextView[]{
                findViewById(R.id.tv_tab_home),
                findViewById(R.id.tv_tab_dynamic),
                findViewById(R.id.tv_tab_message),
                findViewById(R.id.tv_tab_mine)};
        pager.setUserInputEnabled(false);
        pager.setOffscreenPageLimit(fragments.length);
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return getFragment(position);
            }

            @Override
            public int getItemCount() {
                return fragments.length;
            }
        });
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabViews.length; i++) {
                    tabViews[i].setSelected(i == position);
                }
            }
        });
        for (int i = 0; i < tabViews.length; i++) {
            final int tab = i;
            tabViews[i].setOnClickListener(v -> pager.setCurrentItem(tab, false));
        }
        selectTab(getIntent());
        // the unread counts and notices this screen hears are posted on UserListBuilder's own bus
        UserListBuilder.initInstance().getEventBus().register(this);
        // the count as it stands (a count posted before this screen registered is not heard again)
        conversationUnreadNum = UserListBuilder.initInstance().getUnreadCount();
        showBadge(TAB_MESSAGE, systemNotifyUnreadNum + conversationUnreadNum);
    }

    public Fragment getFragment(int position) {
        if (fragments[position] == null) {
            switch (position) {
                case TAB_HOME:
                    fragments[position] = new GreetHomeFragment();
                    break;
                case TAB_DYNAMIC:
                    fragments[position] = new DynamicTabFragment();
                    break;
                case TAB_MESSAGE:
                    fragments[position] = MessageFragment.newInstance();
                    break;
                default:
                    fragments[position] = MineFragment.newInstance(null);
                    break;
            }
        }
        return fragments[position];
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab(intent);
    }

    public void selectTab(Intent intent) {
        Bundle args = intent.getExtras();
        if (args == null || !args.getBoolean(ActivityNavigator.MAIN_SELECT_TAB)) {
            return;
        }
        int tab = args.getInt(ActivityNavigator.MAIN_TAB);
        int subTab = args.getInt(ActivityNavigator.MAIN_SUB_TAB, -1);
        if (tab < 0 || tab >= fragments.length) {
            return;
        }
        pager.setCurrentItem(tab, false);
        if (tab == TAB_MESSAGE && subTab >= 0 && fragments[TAB_MESSAGE] != null) {
            ((MessageFragment) fragments[TAB_MESSAGE]).selectPage(subTab);
        }
    }

    @Override
    public void onBackPressed() {
        BackPressExitHandler.getInstance().onBackPressed(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserListBuilder.initInstance().getEventBus().unregister(this);
    }

    public void showBadge(int tab, int num) {
        String[] titles = getResources().getStringArray(R.array.app_main_tabs);
        tabViews[tab].setText(num > 0 ? titles[tab] + " " + (num > 99 ? "99+" : String.valueOf(num)) : titles[tab]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractiveUnreadNumChanged(InteractiveUnreadNumEvent event) {
        interactiveUnreadNum = event.getNum();
        showBadge(TAB_DYNAMIC, interactiveUnreadNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemNotifyUnreadNumChanged(SystemNotifyUnreadNumEvent event) {
        systemNotifyUnreadNum = event.getNum();
        showBadge(TAB_MESSAGE, systemNotifyUnreadNum + conversationUnreadNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationTotalUnreadNumChanged(IntValue event) {
        conversationUnreadNum = event.getValue();
        showBadge(TAB_MESSAGE, systemNotifyUnreadNum + conversationUnreadNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewVisitorNumChanged(NewVisitorNumEvent event) {
        newVisitorNum = event.getNum();
        showBadge(TAB_MINE, newVisitorNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQmdEvent(LongEvent event) {
        Log.d(TAG, "onQmdEvent");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserOnlineEvent(PairEvent event) {
        Log.d(TAG, "onUserOnlineEvent");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckUpdEvent(StringResult event) {
        Log.d(TAG, "onCheckUpdEvent");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDanmakuEvent(ProfileHolder event) {
        Log.d(TAG, "onDanmakuEvent");
    }
}
