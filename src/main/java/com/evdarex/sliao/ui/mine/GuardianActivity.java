/*
 * A screen with two tabs over a two-page ViewPager2, where each page is a GuardianListFragment
 * built for position 0 or 1. Tapping a tab goes through ThrottleClickHelper to onThrottleClick,
 * which moves the pager and restyles the tabs. Swiping changes the page, and the page callback
 * restyles the tabs, so both paths end in updateTabs. An explain icon opens a description popup
 * placed beside it.
 */
package com.evdarex.sliao.ui.mine;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.display.DensityUtils;
import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.lsx.siyu.R;
import com.evdarex.sliao.ui.mine.widget.MyVipPrivilegeDescPopupWindow;
import com.evdarex.uikit.activity.BaseActivity;

import app.ui.listener.GuardianListFragment;

import razerdp.basepopup.BasePopupWindow;

/**
 * onClick receives the tab and explain taps and hands them to ThrottleClickHelper.dispatchClick.
 * The taps that reach onThrottleClick are handled there.
 */
public class GuardianActivity extends BaseActivity  implements ThrottleClickListener {
    public ImageView returnBtn;
    public ImageView explainBtn;

    public TextView nameText;

    public RelativeLayout myGuardLayout, guardMeLayout;
    public TextView myGuardText, guardMeText;
    /**
     * Indicator views toggled by updateTabs: in state 0, fansView is invisible and followView is
     * visible, and state 1 reverses them.
     */
    public View fansView, followView;
    public ViewPager2 mViewPager;


    @Override
    public int getStatusBarHeight() {
        return ThrottleClickHelper.getStatusBarHeight(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_guardian;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        myGuardLayout = (RelativeLayout) findViewById(R.id.rl_my_guard);
        guardMeLayout = (RelativeLayout) findViewById(R.id.rl_guard_me);
        myGuardText = (TextView) findViewById(R.id.tv_my_guard);
        fansView = (View) findViewById(R.id.vw_fans);
        guardMeText = (TextView) findViewById(R.id.tv_guard_me);
        followView = (View) findViewById(R.id.vw_follow);
        mViewPager = (ViewPager2) findViewById(R.id.vp_guardian);
        returnBtn = (ImageView) findViewById(R.id.iv_return);
        explainBtn = (ImageView) findViewById(R.id.iv_explain);
        nameText = (TextView) findViewById(R.id.tv_name);

        // The return button is bound directly, so it skips the throttled dispatch.
        returnBtn.setOnClickListener(this::onReturnClick);
        myGuardLayout.setOnClickListener(this);
        guardMeLayout.setOnClickListener(this);
        explainBtn.setOnClickListener(this);

        nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Tab styling is set for page 0 before the adapter is attached, so it matches the first
        // page shown.
        updateTabs(0);
        setupViewPager();
    }

    private void onReturnClick(View view){
        finish();
    }

    /**
     * num 0 gives myGuardText white in normal weight and guardMeText white_60 in bold. Any other
     * value, e.g. 1, mirrors this, giving guardMeText white in normal weight and showing fansView
     * instead of followView.
     */
    public final void updateTabs(int num){
        if(num == 0){
            myGuardText.setTextColor(getResources().getColor(R.color.app_color_white));
            myGuardText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            fansView.setVisibility(View.INVISIBLE);
            guardMeText.setTextColor(getResources().getColor(R.color.app_color_white_60));
            guardMeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            followView.setVisibility(View.VISIBLE);
        }else{
            myGuardText.setTextColor(getResources().getColor(R.color.app_color_white_60));
            myGuardText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            fansView.setVisibility(View.VISIBLE);
            guardMeText.setTextColor(getResources().getColor(R.color.app_color_white));
            guardMeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            followView.setVisibility(View.INVISIBLE);
        }
    }

    public final void setupViewPager() {

        // FragmentStateAdapter(this) ties the page fragments to this activity. Positions 0 and 1
        // are passed unchanged to GuardianListFragment.newInstance.
        mViewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return GuardianListFragment.newInstance(position);
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });

        // 绑定滑动监听，实现 Tab 高亮和内容联动
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only positions 0 and 1 exist, because getItemCount returns 2, so no other case
                // is needed.
                switch (position) {
                    case 0:
                        updateTabs(0);
                        break;
                    case 1:
                        updateTabs(1);
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.dispatchClick(this, view);
    }

    @Override
    public void onThrottleClick(View v) {
        if(v.getId() == R.id.rl_my_guard) {
            // The pager fires onPageSelected only when the page actually changes. The direct
            // updateTabs call also covers a tap on the tab already showing.
            mViewPager.setCurrentItem(0);
            updateTabs(0);
        }else if(v.getId() == R.id.rl_guard_me) {
            mViewPager.setCurrentItem(1);
            updateTabs(1);
        }else if(v.getId() == R.id.iv_explain) { //说明
            // A new popup is built on each tap and anchored to explainBtn at END|BOTTOM. The
            // negative offsets pull it left by 2dp and up by 8dp, e.g. -6 and -24 pixels at a
            // density of 3.
            MyVipPrivilegeDescPopupWindow descPopupWindow = new MyVipPrivilegeDescPopupWindow(this);
            descPopupWindow.setContent(getString(R.string.app_activity_guardian_explain));
            descPopupWindow.setTitle(getResources().getString(R.string.app_mine_edit_info_deepen_info));
            descPopupWindow.setPopupGravityMode(
                    BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE,
                    BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR
            );
            descPopupWindow.setPopupGravity(Gravity.END | Gravity.BOTTOM);
            descPopupWindow.setOffsetX(-DensityUtils.dp2px(this, 2.0F));
            descPopupWindow.setOffsetY(-DensityUtils.dp2px(this, 8.0F));
            descPopupWindow.showPopupWindow(explainBtn);
        }
    }
}
