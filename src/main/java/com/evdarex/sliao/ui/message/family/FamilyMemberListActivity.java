/*
 * Shows a family's member list, and optionally a visitor list, as pages of a ViewPager2 with a
 * RadioGroup as the tabs. The family id and two flags come in through the Bundle that
 * createArguments builds. initData reads them before initView uses them, and onSaveInstanceState
 * writes them back so a recreated activity finds the same keys in its saved state. Paging and tab
 * checks drive each other: swiping checks the matching radio button and moves the underline
 * drawable, and checking a radio button jumps the pager to its page without animation.
 */
package com.evdarex.sliao.ui.message.family;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.lsx.siyu.R;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import ui.family.click.FamilyMemberListFragment;

public class FamilyMemberListActivity extends BaseActivity {
    /**
     * Each key is prefixed with the class name, and the same keys serve both the launching Intent
     * extras and the saved instance state.
     */
    public static final String EXTRA_FAMILY_ID = FamilyMemberListActivity.class.getName()+".family_id";
    public static final String EXTRA_IS_SHOW_VISITOR = FamilyMemberListActivity.class.getName()+".is_show_visitor";//显示访客
    public static final String EXTRA_IS_EXCHANGE_PATRIARCH = FamilyMemberListActivity.class.getName()+".is_exchange_patriarch";

    public long familyId;
    public boolean isShowVisitor;
    public boolean isExchangePatriarch;

    public CustomActionBar actionBar;
    public ViewPager2 viewPager;
    public RadioGroup titleGroup;
    public RadioButton memberRadio;
    public RadioButton visitorRadio;
    /**
     * Passed unchanged to every page fragment; nothing in this class changes it from 0.
     */
    public int listType = 0;
    /**
     * Gets a new entry each time createFragment runs, in creation order; nothing here removes
     * entries.
     */
    public final List<Fragment> fragments = new ArrayList<>(2);

    /**
     * Holds the three values that initData reads through getIntent().getExtras(), so it is meant
     * to become the launch Intent's extras.
     */
    public static Bundle createArguments(long familyId, boolean isShowVisitor, boolean isExchangePatriarch){
        Bundle arguments = new Bundle();
        arguments.putLong(EXTRA_FAMILY_ID, familyId);
        arguments.putBoolean(EXTRA_IS_SHOW_VISITOR, isShowVisitor);
        arguments.putBoolean(EXTRA_IS_EXCHANGE_PATRIARCH, isExchangePatriarch);
        return arguments;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_famify_member_list;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(@Nullable Bundle savedState) {
        super.initData(savedState);
        // Saved state is used ahead of the Intent so the values survive recreation, since both
        // carry the same three keys; a missing key reads as 0 or false.
        Bundle bundle = savedState!=null?savedState:getIntent().getExtras();
        familyId = bundle.getLong(EXTRA_FAMILY_ID);
        isShowVisitor = bundle.getBoolean(EXTRA_IS_SHOW_VISITOR);
        isExchangePatriarch = bundle.getBoolean(EXTRA_IS_EXCHANGE_PATRIARCH);
    }

    @Override
    public void initView(@Nullable Bundle savedState) {
        super.initView(savedState);
        actionBar = findViewById(R.id.actionbar);
        viewPager = findViewById(R.id.vp_user);
        titleGroup = findViewById(R.id.rg_top_title);
        memberRadio = findViewById(R.id.rb_member);
        visitorRadio = findViewById(R.id.rb_visitor);

        // When visitors are hidden the adapter has only one page, so the visitor tab is removed
        // from the layout with GONE instead of leaving an empty slot.
        visitorRadio.setVisibility(isShowVisitor?View.VISIBLE:View.GONE);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // The page position (0 for members, 1 for visitors) goes to the fragment together
                // with the family id and both settings.
                FamilyMemberListFragment fragment = FamilyMemberListFragment.newInstance(
                        position, familyId, listType, isExchangePatriarch);
                fragments.add(fragment);
                return fragment;
            }

            @Override
            public int getItemCount() {
                // Two pages only when visitors are shown; otherwise only the member page exists
                // and position 1 never occurs.
                return isShowVisitor?2:1;
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the radio selection in step with swipes; only the selected tab gets the
                // bottom-line drawable.
                switch (position){
                    case 0:
                        titleGroup.check(R.id.rb_member);
                        // The member underline appears only when the visitor tab also exists, so a
                        // lone member tab shows no selection marker.
                        memberRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                0,
                                0,
                                0,
                                isShowVisitor?R.drawable.app_square_title_selection_bottom_line:0);
                        visitorRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                0, 0, 0, 0);
                        break;
                    case 1:
                        // check() also fires the checked-change listener below, which asks the
                        // pager for the page it is already on.
                        titleGroup.check(R.id.rb_visitor);
                        visitorRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                0,
                                0,
                                0,
                                R.drawable.app_square_title_selection_bottom_line);
                        memberRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                0, 0, 0, 0);
                        break;
                }
            }
        });

        // Tapping a tab jumps straight to its page without smooth scrolling; the onPageSelected
        // callback above then moves the underline.
        titleGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_member){
                viewPager.setCurrentItem(0, false);
            }else if (checkedId == R.id.rb_visitor){
                viewPager.setCurrentItem(1, false);
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same keys initData reads, so a recreated activity restores from savedState
        // instead of the Intent.
        outState.putLong(EXTRA_FAMILY_ID, familyId);
        outState.putBoolean(EXTRA_IS_SHOW_VISITOR, isShowVisitor);
        outState.putBoolean(EXTRA_IS_EXCHANGE_PATRIARCH, isExchangePatriarch);
    }

}
