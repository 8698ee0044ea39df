package app.greet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.config.ActivityNavigator;
import app.home.SearchCondition;
import base.BaseFragment;

import com.evdarex.sliao.ui.home.RoomUserScreenActivity;
import com.lsx.siyu.R;

/**
 * The home tab: its header (HomeHeader), the recommended, same-city and new-user lists
 * (RecommendCityFragment pages), the user screen that filters them, and the greet entry.
 */
public class GreetHomeFragment extends BaseFragment {

    public static final int REQUEST_USER_SCREEN = 1;
    // The list flag of each page, as RecommendCityFragment loads them: 0 recommended, 2 nearby, 1 new users.
    public static final int[] PAGE_FLAGS = {0, 2, 1};

    public ViewPager2 viewPager;
    public TextView[] tabViews;
    public final RecommendCityFragment[] pages = new RecommendCityFragment[PAGE_FLAGS.length];
    public SearchCondition filter = new SearchCondition();
    public HomeHeader header;

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_greet_home;
    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Pages restored by the pager skip createFragment, so they are kept here by their pager tag.
        String tag = childFragment.getTag();
        if (childFragment instanceof RecommendCityFragment && tag != null && tag.matches("f\\d+")) {
            pages[Integer.parseInt(tag.substring(1))] = (RecommendCityFragment) childFragment;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header = new HomeHeader(view.findViewById(R.id.ll_home_header));
        tabViews = new TextView[]{
                view.findViewById(R.id.tv_tab_recommend),
                view.findViewById(R.id.tv_tab_same_city),
                view.findViewById(R.id.tv_tab_new_user)};
        viewPager = view.findViewById(R.id.vp_greet_home);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                pages[position] = RecommendCityFragment.newInstance(PAGE_FLAGS[position]);
                return pages[position];
            }

            @Override
            public int getItemCount() {
                return PAGE_FLAGS.length;
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabViews.length; i++) {
                    tabViews[i].setSelected(i == position);
                }
            }
        });
        view.findViewById(R.id.tv_gender_filter).setOnClickListener(new ClickActionListener1(this));
        view.findViewById(R.id.tv_search).setOnClickListener(new ClickActionListener2(this));
        view.findViewById(R.id.tv_greet).setOnClickListener(new ClickActionListener3(this));
        tabViews[0].setOnClickListener(new ClickActionListener4(this));
        tabViews[1].setOnClickListener(new ClickActionListener5(this));
        tabViews[2].setOnClickListener(new ClickActionListener6(this));
    }

    public static void bindOpenGenderFilter(GreetHomeFragment fragment, View view) {
        fragment.openUserScreen();
    }

    public static void bindOpenSearch(GreetHomeFragment fragment, View view) {
        // The user screen holds the search box (by user id or user code) above the filters.
        fragment.openUserScreen();
    }

    public static void bindOpenGreet(GreetHomeFragment fragment, View view) {
        ActivityNavigator.getInstance().openGreetConversations(fragment.requireContext());
    }

    public static void bindSelectRecommendTab(GreetHomeFragment fragment, View view) {
        fragment.viewPager.setCurrentItem(0);
    }

    public static void bindSelectSameCityTab(GreetHomeFragment fragment, View view) {
        fragment.viewPager.setCurrentItem(1);
    }

    public static void bindSelectNewUserTab(GreetHomeFragment fragment, View view) {
        fragment.viewPager.setCurrentItem(2);
    }

    public final void openUserScreen() {
        Intent intent = new Intent(requireContext(), RoomUserScreenActivity.class);
        intent.putExtras(RoomUserScreenActivity.buildArguments(filter));
        startActivityForResult(intent, REQUEST_USER_SCREEN);
    }

    /**
     * The user screen answers with the filter it was given, as edited; the page on show reloads
     * its list with it from page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_USER_SCREEN || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        SearchCondition result = data.getParcelableExtra(RoomUserScreenActivity.EXTRA_USER_SCREEN);
        if (result != null) {
            filter = result;
            RecommendCityFragment page = pages[viewPager.getCurrentItem()];
            if (page != null) {
                page.onRankDataChanged(filter);
            }
        }
    }
}
