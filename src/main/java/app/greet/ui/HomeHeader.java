package app.greet.ui;

import android.view.View;

import app.config.ActivityNavigator;

import com.lsx.siyu.R;

/**
 * The home tab's header: entries to the rank lists (wealth and charm), video match and VIP, and a
 * task bar at the bottom that can be closed.
 */
public class HomeHeader {

    // Pages of RankListActivity: 0 the wealth list, 1 the charm list.
    public static final int RANK_WEALTH = 0;
    public static final int RANK_CHARM = 1;

    public final View root;
    public final View bottomTask;

    public HomeHeader(View root) {
        this.root = root;
        this.bottomTask = root.findViewById(R.id.ll_bottom_task);
        root.findViewById(R.id.tv_home_video_match).setOnClickListener(new ActionClickFirst(this));
        root.findViewById(R.id.tv_home_member_rank).setOnClickListener(new ActionClickSecond(this));
        root.findViewById(R.id.tv_home_vip).setOnClickListener(new ActionClickThird(this));
        root.findViewById(R.id.tv_bottom_task_close).setOnClickListener(new ActionClickFourth(this));
        root.findViewById(R.id.tv_home_rank).setOnClickListener(new ActionClickFifth(this));
    }

    public static void bindOpenRank(HomeHeader header, View view) {
        ActivityNavigator.getInstance().openRankList(view.getContext(), RANK_WEALTH);
    }

    public static void bindSelectMemberRankTab(HomeHeader header, View view) {
        ActivityNavigator.getInstance().openRankList(view.getContext(), RANK_CHARM);
    }

    public static void bindOpenVideoMatch(HomeHeader header, View view) {
        ActivityNavigator.getInstance().openVideoMatch(view.getContext(), false);
    }

    public static void bindOpenVip(HomeHeader header, View view) {
        ActivityNavigator.getInstance().openMyVip(view.getContext());
    }

    public static void bindCloseBottomTask(HomeHeader header, View view) {
        header.bottomTask.setVisibility(View.GONE);
    }
}
