/*
 * Shows a ranking screen with one RankListFragment page per entry in titles, plus a tab bar
 * (MagicIndicator) kept in step with the ViewPager2. initData reads the starting page index from
 * saved state or from the launching intent's extras. initView uses that index to wire the pager,
 * the return and explain buttons, and then initNavigator. Tapping a tab goes through selectPage.
 * The explain button passes the page now shown to ActivityNavigator.openRankListRuler.
 */
package com.evdarex.sliao.ui.home.rankList;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.display.DensityUtils;
import app.config.ActivityNavigator;
import rank.ExplainClickListener;
import app.rank.RankListFragment;
import rank.ReturnClickListener;
import app.ui.tabs.AbstractTitleAdapter;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.sliao.magicindicator.CommonNavigator;
import com.evdarex.sliao.magicindicator.LinePagerIndicator;
import com.evdarex.sliao.magicindicator.MagicIndicator;
import com.evdarex.sliao.magicindicator.title.SimplePagerTitleView;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.Arrays;

import util.ViewPager2Helper;

/**
 * 排行榜
 */
public class RankListActivity extends BaseActivity {
    /**
     * Bundle key shared by createArguments, initData and onSaveInstanceState; it holds a page
     * index, 0 for the first title and 1 for the second.
     */
    public final static String typeExtra = RankListActivity.class.getName() + ".type";  //当前列表位置

    public ImageView returnButton;
    public ViewPager2 viewPager;
    public MagicIndicator magicIndicator;
    public ImageView explainButton;
    /**
     * Resolved from the application context when the activity object is built; its length sets the
     * pager's page count and offscreen limit, and its order labels the tabs.
     */
    public final String[] titles = new String[]{   //列表标题
            Utils.getApp().getString(R.string.app_home_rank_list_title_wealth),
            Utils.getApp().getString(R.string.app_home_rank_list_title_charm),
    };
    public AbstractTitleAdapter<String> titleAdapter;

    /**
     * Set once in initData; swipes and tab taps do not change it, so onSaveInstanceState stores
     * the page the screen was opened on.
     */
    public int currentIndex;    //当前选择的

    //供说明按钮的点击监听调用
    public static void handleExplainClick(RankListActivity activity, View view) {
        activity.onExplainClick(view);
    }

    //供返回按钮的点击监听调用
    public static void handleReturnClick(RankListActivity activity, View view) {
        activity.onReturnClick(view);
    }

    public static String[] getTitles(RankListActivity activity) {
        return activity.titles;
    }

    //创建RankListActivity intent数据
    public static Bundle createArguments(int type) {
        Bundle arguments = new Bundle();
        arguments.putInt(typeExtra, type);
        return arguments;
    }

    //选择页面
    private void selectPage(SimplePagerTitleView titleView, int position) {
        // Jumps without the scroll animation, then sends the indicator a selected event and a
        // zero-offset scroll so its line and title styles move straight to the tapped position.
        viewPager.setCurrentItem(position, false);
        magicIndicator.dispatchPageSelected(position);
        magicIndicator.dispatchPageScrolled(position, 0f, 0);
    }

    public void onReturnClick(View v) {
        finish();
    }

    public void onExplainClick(View v) {
        // Uses the page currently shown rather than currentIndex.
        ActivityNavigator.getInstance().openRankListRuler(RankListActivity.this, viewPager.getCurrentItem());
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_rank_list;
    }

    @Override
    public int getImmersionViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Saved state takes priority on recreation. getExtras() is dereferenced without a check,
        // so a first launch needs extras, such as the Bundle from createArguments; a missing key
        // reads as 0, the first page.
        currentIndex = savedInstanceState != null ? savedInstanceState.getInt(typeExtra)
                : getIntent().getExtras().getInt(typeExtra);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        returnButton = findViewById(R.id.iv_return);
        viewPager = findViewById(R.id.vp_rank_type);
        magicIndicator = findViewById(R.id.md_title);
        explainButton = findViewById(R.id.iv_explain);
        returnButton.setOnClickListener(new ReturnClickListener(this));

        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int i) {
                // Page i gets the fragment built with index i, which lines up with titles[i] in
                // the tab bar.
                return RankListFragment.newInstance(i);
            }

            @Override
            public int getItemCount() {
                return RankListActivity.getTitles(RankListActivity.this).length;
            }
        });

        // Depends on currentIndex having been set by initData; false opens directly on that page
        // with no scroll animation.
        viewPager.setCurrentItem(currentIndex, false);   //设置当前的
        // With the limit equal to the page count (2), both pages stay alive once built, so swiping
        // back does not recreate a fragment.
        viewPager.setOffscreenPageLimit(titles.length);
        explainButton.setOnClickListener(new ExplainClickListener(this));
        initNavigator();
    }

    // 初始化title栏
    public final void initNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65F);

        titleAdapter = new AbstractTitleAdapter<String>() {
            @Override
            public void configureIndicator(LinePagerIndicator indicator) {
                indicator.setLineHeight(DensityUtils.dp(2.67f));
                indicator.setLineWidth(DensityUtils.dp(16.67f));
                indicator.setRoundRadius(DensityUtils.dp(1.33f));
                indicator.setColors(Color.parseColor("#1A1A1A"));

            }

            @Override
            public void bindTitleView(SimplePagerTitleView titleView, String title) {
                titleView.setText(title);
                // "#1A1A1A" and "#FF1A1A1A" parse to the same opaque color, so a selected title
                // differs from the others only by size, 17 versus 15.
                titleView.setNormalColor(Color.parseColor("#1A1A1A"));
                titleView.setmNormalSize(15);
                titleView.setmSelectedSize(17);
                titleView.setSelectedColor(Color.parseColor("#FF1A1A1A"));
                titleView.setPadding(DensityUtils.dp(40.0F), 0, DensityUtils.dp(40.0F), 0);
            }
        };
        //title点击
        titleAdapter.setOnItemClickListener(this::selectPage);
        commonNavigator.setAdapter(titleAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPager2Helper.bind(magicIndicator, viewPager);
        // Fills the tabs from the same array that sizes the pager, so tab i and page i match.
        titleAdapter.setDataList(Arrays.asList(titles));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(typeExtra, currentIndex);
    }
}
