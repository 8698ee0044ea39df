/*
 * Shows one ranking list in a ViewPager2, picked by the signed-in user's gender, under two tab
 * labels of which only one is visible, plus an explain icon. onViewCreated finds the views, builds
 * the one-page list, installs the adapter, highlights the tab matching currentTab and wires the
 * clicks. The page-change callback works currentTab out again from the page position, and the tab
 * handlers set it directly. currentTab and fragments are shared by setup, the handlers and the
 * callback.
 */
package app.greet.ui;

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

import base.BaseFragment;
import app.config.ActivityNavigator;
import app.peltelor.repository.UserRepository;
import app.rank.RankListFragment;

import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;

import java.util.ArrayList;
import java.util.List;

public class RankingsFragment extends BaseFragment {

    public ViewPager2 viewPager;
    public ImageView explainIcon;

    public TextView wealthTab;
    public TextView charmTab;

    /**
     * The adapter reads this list on every call, so its contents decide the page count;
     * onViewCreated clears it first so a re-created view does not add a second page.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * 0 stands for the wealth tab and 1 for the charm tab, the same indices updateTabState
     * switches on.
     */
    public int currentTab;


    /**
     * Sends the pager's current page index, not currentTab; with the single page built in
     * onViewCreated that index is 0 whichever tab is visible.
     */
    void showRankingRules(View view) {
        ActivityNavigator.getInstance().openRankListRuler(getActivity(), viewPager.getCurrentItem());
    }

    /**
     * Page 0 is the only page, so the tab handlers change only currentTab and the highlight while
     * the pager stays put.
     */
    private void onWealthTabClick(View view) {
        currentTab = 0;
        updateTabState(0);
        viewPager.setCurrentItem(0, false);

    }

    private void onCharmTabClick(View view) {
        currentTab = 1;
        updateTabState(1);
        viewPager.setCurrentItem(0, false);
    }

    /**
     * Type goes into the arguments bundle under "flag" instead of a constructor parameter, since
     * Android re-creates fragments through the no-argument constructor and restores only the
     * arguments.
     */
    public static RankingsFragment newInstance(int type) {
        RankingsFragment rankingsFragment = new RankingsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", type);
        rankingsFragment.setArguments(bundle);
        return rankingsFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_rankings;
    }

    /**
     * The chosen tab is marked selected and given the drawable background, and the other is
     * cleared to transparent; any index other than 0 or 1 leaves both tabs as they were.
     */
    public final void updateTabState(int index) {
        switch (index) {
            case 0:
                wealthTab.setSelected(true);
                wealthTab.setBackgroundResource(R.drawable.app_splash_experience_btn_bg);

                charmTab.setSelected(false);
                charmTab.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 1:
                wealthTab.setSelected(false);
                wealthTab.setBackgroundColor(Color.TRANSPARENT);

                charmTab.setSelected(true);
                charmTab.setBackgroundResource(R.drawable.app_splash_experience_btn_bg);
                break;
            default:
                break;
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = findViewById(R.id.vp_rank_type);
        explainIcon = findViewById(R.id.iv_explain);
        wealthTab = findViewById(R.id.tv_wealth);
        charmTab = findViewById(R.id.tv_charm);

        // Only one ranking list is shown, chosen by the user's gender
        TUser user = UserRepository.getInstance().getSelfUser();
        fragments.clear();
        // Gender 1 shows only the charm tab and list type 1; a null user or any other gender falls
        // through to the wealth tab and list type 0.
        if (null != user && user.getGender() == 1) {
            currentTab = 1;
            fragments.add(RankListFragment.newInstance(1));
            wealthTab.setVisibility(View.GONE);
            charmTab.setVisibility(View.VISIBLE);
        } else {
            currentTab = 0;
            fragments.add(RankListFragment.newInstance(0));
            wealthTab.setVisibility(View.VISIBLE);
            charmTab.setVisibility(View.GONE);
        }

        // The adapter reads the live fragments list, so here getItemCount returns 1 and
        // createFragment is only asked for position 0.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
        viewPager.setCurrentItem(0,false);
        // currentTab matches the visible tab, so the highlight follows the list shown.
        updateTabState(currentTab);
        // The limit equals the page count, which is 1 here.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Swiping is turned off, so the page changes only through setCurrentItem calls.
        viewPager.setUserInputEnabled(false);
        explainIcon.setOnClickListener(new ExplainIconClickListener(this));
        wealthTab.setOnClickListener(v -> onWealthTabClick(v));
        charmTab.setOnClickListener(v -> onCharmTabClick(v));

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Position alone cannot tell the tabs apart because there is only one page, so 1
                // is added when the wealth tab is hidden: with gender 1, position 0 gives
                // currentTab 1, and otherwise it gives 0.
                currentTab = position + (wealthTab.getVisibility() == View.VISIBLE ? 0 : 1);
                updateTabState(currentTab);
            }
        });

    }


}
