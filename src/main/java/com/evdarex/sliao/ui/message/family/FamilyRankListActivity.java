/*
 * Shows a family's rankings as three pages (wealth, charm, intimacy) under a scrolling title
 * indicator. The family id comes from the Bundle that createArguments builds. It is read in
 * initData and saved again in onSaveInstanceState, and each page fragment receives it together
 * with its position. initView sets up the pager and then calls initMagicIndicator, which builds
 * the title adapter, links the indicator to the pager through ViewPager2Helper and fills in the
 * titles last.
 */
package com.evdarex.sliao.ui.message.family;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.display.DensityUtils;
import app.ui.tabs.AbstractTitleAdapter;
import util.ViewPager2Helper;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.sliao.magicindicator.CommonNavigator;
import com.evdarex.sliao.magicindicator.LinePagerIndicator;
import com.evdarex.sliao.magicindicator.MagicIndicator;
import com.evdarex.sliao.magicindicator.title.SimplePagerTitleView;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.Arrays;

import ui.family.click.FamilyRankFragment;

public class FamilyRankListActivity extends BaseActivity {
    public static final String EXTRA_FAMILY_ID = FamilyRankListActivity.class.getName()+".family_id";
    public long familyId;

    public AbstractTitleAdapter<String> titleAdapter;
    public MagicIndicator magicIndicator;
    public ViewPager2 viewPager;
    /**
     * Resolved from the application context when the activity object is constructed. Their order
     * fixes page positions 0 to 2, and their length sets both the page count and the offscreen
     * limit.
     */
    public final String[] titles = {
            Utils.getApp().getString(R.string.app_home_rank_list_title_wealth),
            Utils.getApp().getString(R.string.app_home_rank_list_title_charm),
            Utils.getApp().getString(R.string.app_home_rank_list_title_intimacy)
    };

    public static Bundle createArguments(long familyId){
        Bundle arguments = new Bundle();
        arguments.putLong(EXTRA_FAMILY_ID, familyId);
        return arguments;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_famify_rank_list;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(@Nullable Bundle savedState) {
        super.initData(savedState);
        // Saved state is preferred so the id survives recreation; a missing key reads as 0.
        Bundle bundle = savedState!=null?savedState: getIntent().getExtras();
        familyId = bundle.getLong(EXTRA_FAMILY_ID);
    }

    @Override
    public void initView(@Nullable Bundle savedState) {
        super.initView(savedState);

        findViewById(R.id.iv_return).setOnClickListener(v -> finish());
        viewPager = findViewById(R.id.vp_rank_type);
        magicIndicator = findViewById(R.id.md_title);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return FamilyRankFragment.newInstance(position, familyId);
            }

            @Override
            public int getItemCount() {
                return titles.length;
            }
        });
        // With the limit equal to the page count, every rank page stays attached once created
        // instead of being rebuilt on tab switches.
        viewPager.setOffscreenPageLimit(titles.length);

        initMagicIndicator();
    }

    public final void initMagicIndicator(){
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        titleAdapter = new AbstractTitleAdapter<String>() {
            @Override
            public void configureIndicator(LinePagerIndicator indicator) {
                // Sizes are given in dp and converted to pixels for the current screen density.
                indicator.setLineHeight(DensityUtils.dp2px(2.67f));
                indicator.setLineWidth(DensityUtils.dp2px(16.67f));
                indicator.setRoundRadius(DensityUtils.dp2px(1.33f));
                indicator.setColors(Color.parseColor("#FFFFFF"));
            }

            @Override
            public void bindTitleView(SimplePagerTitleView titleView, String model) {
                titleView.setText(model);
                // Unselected titles use a translucent white and a size of 15, while the selected
                // title is opaque white at 17.
                titleView.setNormalColor(Color.parseColor("#CCFFFFFF"));
                titleView.setmNormalSize(15);
                titleView.setmSelectedSize(17);
                titleView.setSelectedColor(Color.parseColor("#FFFFFFFF"));
                titleView.setPadding(DensityUtils.dp2px(20f), 0, DensityUtils.dp2px(20f), 0);
            }
        };
        // A title tap jumps without animation and also pushes the selection and a zero scroll
        // offset straight into the indicator, so the indicator snaps to the tapped title.
        titleAdapter.setOnItemClickListener((v, position) -> {
            viewPager.setCurrentItem(position, false);
            magicIndicator.dispatchPageSelected(position);
            magicIndicator.dispatchPageScrolled(position, 0f, 0);
        });
        commonNavigator.setAdapter(titleAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Runs after setNavigator, so the indicator already has its navigator when it is tied to
        // the pager.
        ViewPager2Helper.bind(magicIndicator, viewPager);

        // Titles are set last, once the adapter, navigator and pager binding are in place;
        // Arrays.asList wraps the array as a fixed-size list.
        titleAdapter.setDataList(Arrays.asList(titles));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key initData reads, so a recreated activity restores the id from
        // savedState.
        outState.putLong(EXTRA_FAMILY_ID, familyId);
    }
}
