/*
 * Shows a two-page user picker next to a horizontal strip of the users already chosen, then
 * returns the final list to the caller. The shared state is selectedUsers. initData loads it from
 * saved state or launch extras, and initView reads it. The list is passed to both pages and backs
 * the strip adapter. Page callbacks and strip clicks change it, and the confirm button saves and
 * returns it. The title radio group and the pager drive each other. pageFragments maps pager
 * positions to live pages so a strip click can tell a page to drop a user.
 */
package com.evdarex.sliao.ui.message.square;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.display.GlideHelper;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import square.SquareUserListFragment;

import selection.SelectionListener;
import selection.UserSelectionPage;

import neg0.CountFormatter;

import org.jetbrains.annotations.NotNull;

/**
 * @Description: 选择用户列表
 */
public class SquareUserListActivity extends BaseActivity implements SelectionListener {

    /**
     * Key for the incoming list in launch extras, createArguments and saved state; the returned
     * result uses a different key.
     */
    public static final String EXTRA_SELECTION_USERS = SquareUserListActivity.class.getName() + ".selection_users";

    public CustomActionBar actionBar;
    public RecyclerView selectionRecycler;
    public Button confirmButton;
    public ViewPager2 userPager;
    public RadioGroup titleGroup;
    public RadioButton nanRadio;
    public RadioButton nvRadio;
    public BaseQuickAdapter<TUser, BaseViewHolder> selectionAdapter;
    public ArrayList<TUser> selectedUsers;
    /**
     * Indexed by pager position, and a slot stays null until the page at that position is created
     * or reattached.
     */
    public final List<UserSelectionPage> pageFragments = new ArrayList<>(2);

    /**
     * Builds the extras that initData reads on first launch.
     */
    public static Bundle createArguments(ArrayList<TUser> users) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_SELECTION_USERS, users);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_square_user_list;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Saved state wins so the selection survives recreation. Without it, the intent extras are
        // read directly, so callers must launch with extras.
        Bundle sourceBundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        selectedUsers = sourceBundle.getParcelableArrayList(EXTRA_SELECTION_USERS);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        actionBar = findViewById(R.id.actionbar);
        userPager = findViewById(R.id.vp_user);
        selectionRecycler = findViewById(R.id.rv_selection_user);
        confirmButton = findViewById(R.id.btn_confirm);
        titleGroup = findViewById(R.id.rg_top_title);
        nanRadio = findViewById(R.id.rb_nan);
        nvRadio = findViewById(R.id.rb_nv);

        actionBar.setLeftStyle(getString(R.string.app_family_send_gift_list));
        userPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                // Each page gets the current selection and reports changes back through
                // onUserSelected and onUserUnselected.
                SquareUserListFragment fragment = SquareUserListFragment.newInstance(position, selectedUsers);
                fragment.setSelectionListener(SquareUserListActivity.this);
                // Fragments are stored at their pager position, so pageFragments indexes match pager
                // positions. A recreated page replaces the earlier one.
                putPage(position, fragment);
                return fragment;
            }

            @Override
            public int getItemCount() {
                // Fixed at two pages, matching the two radio buttons and the two cases below.
                return 2;
            }
        });

        userPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Mirrors the page into the title: position 0 checks rb_nan and gives it the
                // underline drawable, 1 does the same for rb_nv, and the other button loses its
                // drawable.
                switch (position) {
                    case 0:
                        titleGroup.check(R.id.rb_nan);
                        nanRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(0
                                , 0, 0, R.drawable.app_square_title_selection_bottom_line);
                        nvRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                    case 1:
                        titleGroup.check(R.id.rb_nv);
                        nvRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(0
                                , 0, 0, R.drawable.app_square_title_selection_bottom_line);
                        nanRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                }
            }
        });

        // Checking a title moves the pager without animation, so taps and swipes stay in sync.
        titleGroup.setOnCheckedChangeListener(this::onTitleChecked);

        //处理已选中用户列表
        (selectionAdapter = new BaseQuickAdapter<TUser, BaseViewHolder>(R.layout.app_item_square_user_list_selection_user, selectedUsers) {

            @Override
            public void convert(@NotNull BaseViewHolder holder, TUser user) {
                // Each strip item shows only the user's portrait.
                GlideHelper.getInstance().loadImage(SquareUserListActivity.this, user.getPortrait(), holder.getView(R.id.iv_user_avatar), null);
            }
        }).setOnItemClickListener(this::onSelectedUserClick);

        selectionRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectionRecycler.setAdapter(selectionAdapter);
        confirmButton.setOnClickListener(this::returnSelectedUsers);

        // Sets the button count and strip for any users passed in at launch.
        updateConfirmButton();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Pages restored by the pager skip createFragment, so wire them up here by their pager tag.
        String tag = fragment.getTag();
        // ViewPager2 tags its fragments "f" plus the item id, which equals the position for this
        // adapter, so "f1" is registered as page 1.
        if (fragment instanceof SquareUserListFragment && tag != null && tag.matches("f\\d+")) {
            ((SquareUserListFragment) fragment).setSelectionListener(this);
            putPage(Integer.parseInt(tag.substring(1)), (SquareUserListFragment) fragment);
        }
    }

    /**
     * Pads with nulls so any position can be set. For example, with an empty list and position 1,
     * two nulls are added and then index 1 is set.
     */
    private void putPage(int position, UserSelectionPage page) {
        while (pageFragments.size() <= position) {
            pageFragments.add(null);
        }
        pageFragments.set(position, page);
    }

    /**
     * Gives null for positions past the end as well as for unfilled slots.
     */
    private UserSelectionPage pageAt(int position) {
        return position < pageFragments.size() ? pageFragments.get(position) : null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by initData after recreation.
        outState.putParcelableArrayList(EXTRA_SELECTION_USERS, selectedUsers);
    }

    @Override
    public void onUserSelected(TUser user) {
        // The user is appended without a duplicate check, then the button text and strip are
        // refreshed.
        selectedUsers.add(user);
        updateConfirmButton();
    }

    @Override
    public void onUserUnselected(TUser user) {
        // Removes the first element equal to user.
        selectedUsers.remove(user);
        updateConfirmButton();
    }

    private void onTitleChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_nan) {
            userPager.setCurrentItem(0, false);
        } else if (checkedId == R.id.rb_nv) {
            userPager.setCurrentItem(1, false);
        }
    }

    private void onSelectedUserClick(BaseQuickAdapter adapter, View view, int position) {
        TUser user = selectionAdapter.getItem(position);
        // Strip removal happens only if the user is still selected, but the page deselect below
        // runs either way.
        if (selectedUsers.contains(user)) {
            selectionAdapter.remove(user);
            selectedUsers.remove(user);
        }

        // Gender 0 is cleared on page 1 and gender 1 on page 0. Any other value leaves both pages
        // untouched. A page that has not been created yet is skipped.
        if (user.getGender() == 0) {
            UserSelectionPage page = pageAt(1);
            if (page != null) {
                page.deselectUser(user);
            }
        } else if (user.getGender() == 1) {
            UserSelectionPage page = pageAt(0);
            if (page != null) {
                page.deselectUser(user);
            }
        }

        updateConfirmButton();
    }

    public final void updateConfirmButton() {
        // The count is the list size. With 3 selected, the confirm string is formatted with 3.
        confirmButton.setText(CountFormatter.formatLocalized(getString(R.string.app_family_send_gift_confirm), selectedUsers.size()));
        // Re-points the strip at the current selection so it matches the count.
        selectionAdapter.setList(selectedUsers);
    }

    private void returnSelectedUsers(View view) {
        // With no list, the activity finishes without setting a result.
        if (selectedUsers != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The caller reads the list under "user_list_data", not under EXTRA_SELECTION_USERS.
            bundle.putParcelableArrayList("user_list_data", selectedUsers);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        this.finish();
    }
}
