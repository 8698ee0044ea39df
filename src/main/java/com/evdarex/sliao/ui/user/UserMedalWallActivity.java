/*
 * Shows a user's medals in a three-column grid, with medals not worn greyed and dimmed, and an
 * obtained-of-total count above the grid. initArguments takes the user id from the intent or saved
 * state, and initView decides whether the viewer owns the wall, sets up the adapter and loads all
 * medals in one request with no paging. For the viewer's own wall the title is a fixed string; for
 * anyone else the owner is fetched so the title can include their nickname. Tapping a medal opens
 * a dialog that is told whether the viewer owns the wall.
 */
package com.evdarex.sliao.ui.user;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.display.GlideHelper;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.ui.user.widget.UserMedalWallDialog;
import com.evdarex.sliao.util.ViewFilterUtils;
import com.evdarex.uikit.activity.BaseActivity;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import neg0.CountFormatter;

import org.jetbrains.annotations.NotNull;

import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;

import app.beans.MedalPage;

import schedulers.SchedulerProvider;

public class UserMedalWallActivity extends BaseActivity {

    /**
     * Key shared by buildArguments, initArguments and onSaveInstanceState, so launch arguments and
     * restored state are read the same way.
     */
    public static final String EXTRA_USER_ID = UserMedalWallActivity.class.getName() + ".userId";
    public long userId;

    public boolean isSelf = false;    // 是否查看自己
    public final int pageIndex = 1;

    public ImageView backView;
    public TextView lightText;
    public TextView titleText;
    public RecyclerView medalRecycler;
    public BaseQuickAdapter<MedalPage.MedalSlot, BaseViewHolder> medalAdapter;

    /**
     * Builds the launch bundle; initArguments expects it in the intent extras when there is no
     * saved state.
     */
    public static Bundle buildArguments(long userId) {
        Bundle args = new Bundle();
        args.putLong(EXTRA_USER_ID, userId);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_user_medal_wall;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initArguments(@Nullable Bundle savedInstanceState) {
        super.initArguments(savedInstanceState);
        Bundle extras;
        // Restored state wins over the intent; getLong yields 0 if the key is absent.
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
        } else {
            extras = savedInstanceState;
        }
        userId = extras.getLong(EXTRA_USER_ID);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        TUser user = SelfRepository.getInstance().getSelfUser();
        isSelf = user != null && user.getUserId() == userId;

        backView = findViewById(R.id.header_back);
        lightText = findViewById(R.id.tv_light);
        titleText = findViewById(R.id.header_title);
        medalRecycler = findViewById(R.id.rv_medal);

        backView.setOnClickListener(this::closePage);

        // Each cell shows the medal name and icon; worn medals get a gold name at full opacity.
        medalAdapter = new BaseQuickAdapter<MedalPage.MedalSlot, BaseViewHolder>(R.layout.app_item_user_medal_wall) {
            @Override
            public void convert(@NotNull BaseViewHolder helper, MedalPage.MedalSlot item) {
                ImageView imgView = helper.getView(R.id.iv_medal_icon);
                helper.setText(R.id.tv_medal_name, item.getMedal().getName());
                GlideHelper.getInstance().loadWithPlaceholder(UserMedalWallActivity.this, item.getMedal().getIcon(), imgView, 0, null);
                // Rows are recycled. The worn branch resets alpha and clears the filter set here,
                // so a reused cell does not keep it.
                if (!item.getWorn()) {
                    // A filter, half alpha and grey text mark a medal that is not worn.
                    ViewFilterUtils.setFilter(imgView, 3);
                    imgView.setAlpha(0.5f);
                    helper.setTextColor(R.id.tv_medal_name, Color.parseColor("#898785"));
                } else {
                    imgView.clearColorFilter();
                    imgView.setAlpha(1f);
                    helper.setTextColor(R.id.tv_medal_name, Color.parseColor("#b98541"));
                }
            }
        };

        medalAdapter.setOnItemClickListener(this::onMedalItemClick);
        medalRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        medalRecycler.setAdapter(medalAdapter);

        loadMedals();
        // The self title needs no request; for other users the title keeps its layout default
        // until the owner loads, or for good if the fetch fails.
        if (isSelf) {
            titleText.setText(getString(R.string.app_activity_user_medal_wall_self));
        } else {
            loadUserInfo();
        }
    }

    public final void loadUserInfo() {
        UserRepository.getInstance().fetchUserWithFallback(userId)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        this::showOtherTitle,
                        ServiceLocator.get(ErrorConsumer.class)::accept
                );
    }

    public final void loadMedals() {
        // Uses AutoDispose's default boundary, the event opposite the one current at subscribe
        // time, instead of the explicit ON_DESTROY used by loadUserInfo.
        UserListBuilder.initInstance().getMedals(userId)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(
                        this::onMedalsLoaded,
                        ServiceLocator.get(ErrorConsumer.class)::accept
                );
    }

    /**
     * isSelf lets the dialog tell the wall owner apart from a visitor.
     */
    public final void showMedalDialog(@NonNull MedalPage.MedalSlot slot, boolean isSelf) {
        UserMedalWallDialog desDialog = new UserMedalWallDialog(this, slot, isSelf);
        desDialog.show();
    }

    /**
     * Puts the owner's nickname into the localized title format.
     */
    private void showOtherTitle(@NonNull TUser user) throws Exception {
        titleText.setText(CountFormatter.formatLocalized(
                getString(R.string.app_activity_user_medal_wall_other),
                user.getNickName()));
    }

    /**
     * Replaces the whole grid, then formats the count, e.g. 4 obtained of 12 total into the
     * resource string.
     */
    private void onMedalsLoaded(MedalPage entity) throws Exception {
        medalAdapter.setList(entity.getMedals());
        lightText.setText(CountFormatter.formatLocalized(
                getString(R.string.app_activity_user_medal_wall_get_num),
                entity.getObtainedCount(),
                entity.getTotal()));
    }

    public void closePage(View view) {
        finish();
    }

    private void onMedalItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Grid positions map directly to medal slots, since the adapter has no header rows.
        showMedalDialog(medalAdapter.getItem(position), isSelf);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves userId under the same key initArguments reads after recreation.
        outState.putLong(EXTRA_USER_ID, userId);
    }
}
