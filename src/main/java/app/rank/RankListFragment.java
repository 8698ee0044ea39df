/*
 * Shows one ranking category as three pages (today, week, month) under a matching row of tabs. The
 * category number arrives through the "flag" argument, and onViewCreated uses it to pick which
 * RankListFragment2 codes the ViewPager2 adapter creates and which tab colors and underline
 * drawables apply. Tab taps reach the pager through the throttled click handler classes and the
 * static clickX methods, which call setCurrentItem. Taps and page changes both end in the page
 * change callback, which marks the tab and shows only its underline, so the pager position alone
 * drives tab state. onPause also forwards the pause to the page fragments.
 */
package app.rank;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.lsx.siyu.R;
import com.evdarex.sliao.ui.party.view.MyViewPager2;

import java.util.List;

import base.BaseFragment;

public class RankListFragment extends BaseFragment {
    /**
     * Category from the "flag" argument; only 0 to 3 get an adapter, so any other value leaves the
     * pager empty and the tabs uncolored.
     */
    public int rankType;
    public TextView todayTab;
    public TextView weekTab;
    public TextView monthTab;
    public ImageView topBackground;
    public View todayLine;
    public View weekLine;
    public View monthLine;
    public ViewPager2 viewPager;

    /**
     * The selected spec comes first because ColorStateList uses the first spec that matches the
     * view state; the second spec, the negated selected state, gives black to every unselected
     * tab. setSelected in the page callback switches between the two colors.
     */
    public final ColorStateList wealthTextColors=new ColorStateList(
            new int[][]{{android.R.attr.state_selected},{-android.R.attr.state_selected}},
            new int[]{Color.parseColor("#D0AC6C"),Color.BLACK});

    /**
     * Applied to the tabs when rankType is 1.
     */
    public final ColorStateList charmTextColors=new ColorStateList(
            new int[][]{{android.R.attr.state_selected},{-android.R.attr.state_selected}},
            new int[]{Color.parseColor("#C271FD"),Color.BLACK});

    /**
     * Applied to the tabs when rankType is 2.
     */
    public final ColorStateList popularityTextColors=new ColorStateList(
            new int[][]{{android.R.attr.state_selected},{-android.R.attr.state_selected}},
            new int[]{Color.parseColor("#FD7192"),Color.BLACK});

    /**
     * Kept public and empty so the system can recreate the fragment by reflection; state comes
     * only from the arguments bundle.
     */
    public RankListFragment() {

    }

    /**
     * The type is stored under "flag" and read back in onViewCreated, so it survives recreation,
     * unlike a value passed to a constructor.
     */
    public static RankListFragment newInstance(int type) {
        RankListFragment fragment = new RankListFragment();
        Bundle args = new Bundle();
        args.putInt("flag", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_rank_list;
    }

    @Override
    public View getStatusBarView() {
        return findView(R.id.vw_status);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page fragments are added by a FragmentStateAdapter built on the activity, so they
        // live in the activity's fragment manager rather than this fragment's child manager, which
        // is why this method searches there.
        List<Fragment> fragments = requireActivity().getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof RankListFragment2) {
                fragment.onPause();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments, rankType keeps its default of 0 and the page shows the first
        // category.
        if (getArguments() != null) {
            rankType = getArguments().getInt("flag");
        }
        todayTab = (TextView) findView(R.id.tv_today);
        weekTab = (TextView) findView(R.id.tv_week);
        monthTab = (TextView) findView(R.id.tv_month);
        topBackground = (ImageView) findView(R.id.iv_rank_top_bg);
        // The pager is taken from inside the MyViewPager2 wrapper; every later adapter, callback
        // and setCurrentItem call goes to this inner ViewPager2.
        viewPager = ((MyViewPager2) findView(R.id.vp_rank_time)).getmViewPager2();
        todayLine = findView(R.id.view_today);
        weekLine = findView(R.id.view_week);
        monthLine = findView(R.id.view_month);
        // Each handler keeps this fragment and, through onThrottleClick, calls the matching static
        // clickX method below.
        todayTab.setOnClickListener(new TodayTabClickHandler(this));
        weekTab.setOnClickListener(new WeekTabClickHandler(this));
        monthTab.setOnClickListener(new MonthTabClickHandler(this));
        // Each case builds its own adapter with three fixed codes: the tens digit comes from the
        // category and the units digit from the page. For example, rankType 1 on the week page
        // (position 1) creates RankListFragment2.newInstance(21).
        switch (rankType) {
            case 0:
                // Passing requireActivity() ties the page fragments to the activity's fragment
                // manager and lifecycle, which onPause relies on.
                viewPager.setAdapter(new FragmentStateAdapter(requireActivity()) {
                    @NonNull
                    @Override
                    public Fragment createFragment(int position) {
                        switch (position) {
                            case 0:
                                return RankListFragment2.newInstance(10);
                            case 1:
                                return RankListFragment2.newInstance(11);
                            case 2:
                                return RankListFragment2.newInstance(12);
                            default:
                                // Never reached while getItemCount returns 3; it only satisfies
                                // the non-null return.
                                return new Fragment();
                        }
                    }

                    @Override
                    public int getItemCount() {
                        // Must stay at 3 so that positions 0, 1 and 2 line up with the today, week
                        // and month tabs and with the cases in onPageSelected.
                        return 3;
                    }
                });
                // All three tabs share one ColorStateList, so only the selected flag set in
                // onPageSelected tells them apart.
                todayTab.setTextColor(wealthTextColors);
                weekTab.setTextColor(wealthTextColors);
                monthTab.setTextColor(wealthTextColors);
                todayLine.setBackgroundResource(R.drawable.app_rankings_wealth_selection_line);
                weekLine.setBackgroundResource(R.drawable.app_rankings_wealth_selection_line);
                monthLine.setBackgroundResource(R.drawable.app_rankings_wealth_selection_line);
                break;
            case 1:
                // Charm category: codes 20 to 22 with the purple text colors and the charm
                // underline.
                viewPager.setAdapter(new FragmentStateAdapter(requireActivity()) {
                    @NonNull
                    @Override
                    public Fragment createFragment(int position) {
                        switch (position) {
                            case 0:
                                return RankListFragment2.newInstance(20);
                            case 1:
                                return RankListFragment2.newInstance(21);
                            case 2:
                                return RankListFragment2.newInstance(22);
                            default:
                                return new Fragment();
                        }
                    }

                    @Override
                    public int getItemCount() {
                        return 3;
                    }
                });

                todayTab.setTextColor(charmTextColors);
                weekTab.setTextColor(charmTextColors);
                monthTab.setTextColor(charmTextColors);
                todayLine.setBackgroundResource(R.drawable.app_rankings_charm_selection_line);
                weekLine.setBackgroundResource(R.drawable.app_rankings_charm_selection_line);
                monthLine.setBackgroundResource(R.drawable.app_rankings_charm_selection_line);
                break;
            case 2:
                // Codes 50 to 52 with the popularity text colors.
                viewPager.setAdapter(new FragmentStateAdapter(requireActivity()) {
                    @NonNull
                    @Override
                    public Fragment createFragment(int position) {
                        switch (position) {
                            case 0:
                                return RankListFragment2.newInstance(50);
                            case 1:
                                return RankListFragment2.newInstance(51);
                            case 2:
                                return RankListFragment2.newInstance(52);
                            default:
                                return new Fragment();
                        }
                    }

                    @Override
                    public int getItemCount() {
                        return 3;
                    }
                });
                todayTab.setTextColor(popularityTextColors);
                weekTab.setTextColor(popularityTextColors);
                monthTab.setTextColor(popularityTextColors);
                todayLine.setBackgroundResource(R.drawable.app_rankings_wealth_selection_line);
                weekLine.setBackgroundResource(R.drawable.app_rankings_wealth_selection_line);
                monthLine.setBackgroundResource(R.drawable.app_rankings_wealth_selection_line);
                break;
            case 3:
                // Codes 30 to 32; this case sets no text colors or underline drawables.
                viewPager.setAdapter(new FragmentStateAdapter(requireActivity()) {
                    @NonNull
                    @Override
                    public Fragment createFragment(int position) {
                        switch (position) {
                            case 0:
                                return RankListFragment2.newInstance(30);
                            case 1:
                                return RankListFragment2.newInstance(31);
                            case 2:
                                return RankListFragment2.newInstance(32);
                            default:
                                return new Fragment();
                        }
                    }

                    @Override
                    public int getItemCount() {
                        return 3;
                    }
                });
                break;

        }

        // Handles both swipes and tab taps, since setCurrentItem also triggers onPageSelected;
        // each case selects exactly one tab and shows only its underline, using INVISIBLE so the
        // layout keeps its spacing.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position) {
                    case 0:
                        // For example, page 0 selects todayTab, so it takes the first color of its
                        // ColorStateList while the other two turn black.
                        todayTab.setSelected(true);
                        weekTab.setSelected(false);
                        monthTab.setSelected(false);
                        todayLine.setVisibility(View.VISIBLE);
                        weekLine.setVisibility(View.INVISIBLE);
                        monthLine.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        todayTab.setSelected(false);
                        weekTab.setSelected(true);
                        monthTab.setSelected(false);
                        todayLine.setVisibility(View.INVISIBLE);
                        weekLine.setVisibility(View.VISIBLE);
                        monthLine.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        todayTab.setSelected(false);
                        weekTab.setSelected(false);
                        monthTab.setSelected(true);
                        todayLine.setVisibility(View.INVISIBLE);
                        weekLine.setVisibility(View.INVISIBLE);
                        monthLine.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // With only three pages, a limit of 3 keeps all of them created, so switching tabs does
        // not rebuild the RankListFragment2 instances.
        viewPager.setOffscreenPageLimit(3);
    }

    // Entry points for the tab click handlers, which cannot reach the private page selectors.
    public static void clickWeekTab(RankListFragment fragment, View view) {
        fragment.selectWeekPage(view);
    }

    public static void clickMonthTab(RankListFragment fragment, View view) {
        fragment.selectMonthPage(view);
    }

    public static void clickTodayTab(RankListFragment fragment, View view) {
        fragment.selectTodayPage(view);
    }

    /**
     * Passing false to setCurrentItem jumps straight to the page without the scroll animation;
     * indices 0, 1 and 2 match the adapter positions and the cases in onPageSelected.
     */
    private void selectTodayPage(View itemView) {
        viewPager.setCurrentItem(0, false);
    }

    private void selectWeekPage(View itemView) {
        viewPager.setCurrentItem(1, false);
    }

    private void selectMonthPage(View itemView) {
        viewPager.setCurrentItem(2, false);
    }
}
