/*
 * Shows the intimacy level between the signed-in user and the user identified by userId, with both
 * avatars, a table of levels and the distance to the next level. applyWindowAttributes binds the
 * views, builds the styled privileges text and creates the level adapter. onStart then fetches the
 * detail for userId, delivering it to bindInfo on the main thread, loads both avatars and
 * registers on the two repository event buses; onStop disposes the fetch and unregisters. bindInfo
 * fills the header and, where the detail lacks them, derives the current level, next level and
 * distance from the level list. The adapter reads info and shownLevel to pick the highlighted row.
 */
package com.evdarex.sliao.ui.message.widget;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.CollectionChecks;

import app.display.DensityUtils;
import app.display.GlideHelper;
import app.display.SpanTextBuilder;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean;
import com.evdarex.uikit.dialog.BaseDialog;

import decoration.SpaceItemDecoration;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import errors.ErrorConsumer;

import neg0.CountFormatter;

import app.event.UserHolder;
import app.event.UserListEvent2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import io.reactivex.disposables.Disposable;

import schedulers.SchedulerProvider;

import locator.ServiceLocator;

import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserRepository;

import app.beans.LevelSettings;

public class UserIntimacyInfoDialog extends BaseDialog {
    /**
     * Id of the other user; it drives the detail fetch, the cached user lookup in onStart and the
     * match in onUserInfoMemoryCacheChanged.
     */
    public final long userId;
    /**
     * The running detail subscription; clearDisposable nulls it when the stream ends, and onStop
     * disposes it if it is still set.
     */
    public Disposable disposable;
    public ImageView selfAvatar;
    public ImageView otherAvatar;
    public TextView levelText;
    public TextView intimacyInfoText;
    public TextView jurisdictionText;
    public RecyclerView levelsRecycler;
    public BaseQuickAdapter<LevelConfigBean.LevelBean, BaseViewHolder> levelAdapter;
    /**
     * Last detail passed to bindInfo; the adapter's convert dereferences it, so rows are only
     * bound after bindInfo assigns it and calls setList.
     */
    public LevelSettings info;
    /**
     * Level number shown in the header, or 0 when bindInfo found no current level; convert falls
     * back to it when info has no current level.
     */
    private int shownLevel;

    public UserIntimacyInfoDialog(Activity activity, long userId) {
        super(activity);
        this.userId = userId;
    }

    /**
     * Runs from doFinally, so after success, error or disposal the field is null and onStop does
     * not dispose a finished stream.
     */
    private void clearDisposable() {
        disposable = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_user_intimacy_info;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        selfAvatar = findViewById(R.id.iv_self_avatar);
        otherAvatar = findViewById(R.id.iv_other_avatar);
        levelText = findViewById(R.id.tv_intimate_level);
        intimacyInfoText = findViewById(R.id.tv_intimate_info);
        jurisdictionText = findViewById(R.id.tv_user_jurisdiction);
        levelsRecycler = findViewById(R.id.rv_levels);

        // With no self user the privileges text keeps its layout content, and the user captured
        // below is null, so reward cells use the man description.
        TUser selfUser = SelfRepository.getInstance().getSelfUser();
        if (null != selfUser) {
            // Four 11dp bold spans alternate between two colors; a gender of 0 selects the _female
            // string for the third span.
            SpanTextBuilder.with(jurisdictionText)
                    .append( getContext().getText(R.string.app_dialog_user_intimacy_info_improve_00))
                    .setForegroundColor(0xFFFF6685)
                    .setFontSize(DensityUtils.dp2px(getContext(), 11.0F), false)
                    .setBold()

                    .append(getContext().getText(R.string.app_dialog_user_intimacy_info_improve_01))
                    .setForegroundColor(0xFF2D2D2D)
                    .setFontSize(DensityUtils.dp2px(getContext(), 11.0F), false)
                    .setBold()

                    .append(getContext().getText(0 == selfUser.getGender() ? R.string.app_dialog_user_intimacy_info_improve_02_female : R.string.app_dialog_user_intimacy_info_improve_02_male))
                    .setForegroundColor(0xFFFF6685)
                    .setFontSize(DensityUtils.dp2px(getContext(), 11.0F), false)
                    .setBold()

                    .append(getContext().getText(R.string.app_dialog_user_intimacy_info_improve_03))
                    .setForegroundColor(0xFF2D2D2D)
                    .setFontSize(DensityUtils.dp2px(getContext(), 11.0F), false)
                    .setBold()
                    .create();
        }
        final TUser user = selfUser;

        ConfigBean config = AppConfigLoader.getInstance().getCachedConfig();
        Log.d("TAG","亲密度配置: "+config.getShowIntimacy());
        // Boolean.TRUE.equals turns a null flag into false, which hides the title and skips the
        // intimacy cells in convert.
        boolean showIntimacy = Boolean.TRUE.equals(config.getShowIntimacy());
        // 按配置显示或隐藏亲密度相关标签
        View tvItemTitle01 = findViewById(R.id.tv_item_title_01);
        if (null != tvItemTitle01) {
            if (showIntimacy) {
                tvItemTitle01.setVisibility(View.VISIBLE);
            } else {
                tvItemTitle01.setVisibility(View.GONE);
            }
        }

        // The adapter captures showIntimacy and user as they were when this method ran, so later
        // config or self-user changes do not reach the rows.
        levelAdapter = new BaseQuickAdapter<LevelConfigBean.LevelBean, BaseViewHolder>(R.layout.app_item_user_intimatel_info) {
            @Override
            public void convert(@NotNull BaseViewHolder holder, LevelConfigBean.LevelBean item) {
                int currentLevel = shownLevel;
                if(null != info.getCurrentLevel()){
                    currentLevel = info.getCurrentLevel().getLevel();
                }
                // Only the row matching the current level is highlighted. If the current level was
                // derived in bindInfo and not stored in info, the level shown in the header is used.
                boolean sc = item.getLevel() == currentLevel;
                int tc = sc ? 0xFFFF657D : 0xFF000000;

                holder.setText(R.id.tv_level, CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_user_intimacy_info_item_level), item.getLevel(), item.getTitle()));
                holder.setTextColor(R.id.tv_level, tc);
                if (showIntimacy) { // 使用 showIntimacy 布尔值
                    holder.setText(R.id.tv_intimacy, CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_user_intimacy_info_item_intimacy), (int) item.getIntimacy()));
                    holder.setTextColor(R.id.tv_intimacy, tc);
                }
                // Gender 0 reads the woman description; any other gender or a null user reads the
                // man description, and an empty value shows as "-".
                String reward = (null != user && user.getGender() == 0) ? item.getWomanDesc() : item.getManDesc();
                holder.setText(R.id.tv_reward, TextUtils.isEmpty(reward) ? "-" : reward);
                holder.setTextColor(R.id.tv_reward, tc);
            }
        };
        levelsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        levelsRecycler.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 8.0F), 0, 0));
        levelsRecycler.setAdapter(levelAdapter);
    }



    /**
     * Depends on the views and adapter created in applyWindowAttributes, and may write a derived
     * next-level distance back into the passed object.
     */
    public final void bindInfo(LevelSettings userDetailInfo) {
        info = userDetailInfo;
        // Reset so a level from an earlier call cannot leak into the header or highlight.
        shownLevel = 0;

        // 确定当前等级
        LevelConfigBean.LevelBean currentLevel = info.getCurrentLevel();
        // 确定下一级
        LevelConfigBean.LevelBean nextLevel = info.getNextLevel();
        // The current level is derived only when the detail omits it. Example with thresholds 0,
        // 100, 300 and intimacy 150: the first entry is taken, 150 is not below 100 so level two
        // is taken, 150 is below 300 so the scan stops at level two.
        if (null == currentLevel && !CollectionChecks.isEmpty(info.getLevels())) {
            List<LevelConfigBean.LevelBean> levels = info.getLevels();
            int s = Build.VERSION.SDK_INT;
            // Sorting is skipped below API 24, so on older devices the scan below walks levels in
            // server order and may not end at the highest level reached.
            if(s >= Build.VERSION_CODES.N){
                levels.sort(Comparator.comparing(LevelConfigBean.LevelBean::getLevel));
            }
            for (LevelConfigBean.LevelBean itemLevel : levels) {
                // 亲密度范围
                if (null != currentLevel && info.getIntimacy() < itemLevel.getIntimacy()) {
                    break;
                }
                currentLevel = itemLevel;
            }
        }
        // 填充亲密度等级信息
        if (null != currentLevel) {
            final List<LevelConfigBean.LevelBean> levels = info.getLevels();
            if(null==nextLevel && !CollectionChecks.isEmpty(levels)){
                // 仅仅选择大的即可
                for (int i = 0; i < levels.size(); i++) {
                    LevelConfigBean.LevelBean level = levels.get(i);
                    if(currentLevel.getLevel()<level.getLevel()){
                        nextLevel=level;
                        if(null==info.getNextLevelDistance()){
                            // 无距离则补充一级差距
                            long curSpace = (long) (level.getIntimacy() - info.getIntimacy());
                            info.setNextLevelDistance(curSpace);
                        }
                        break;
                    }
                }
            }

            shownLevel = currentLevel.getLevel();
            // Header uses the literal LV%d.%s pattern rather than a string resource.
            levelText.setText(CountFormatter.formatLocalized("LV%d.%s", currentLevel.getLevel(), currentLevel.getTitle()));
        }
        // 填充距离提升的信息
        if (null != nextLevel) {
            intimacyInfoText.setText(CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_user_intimacy_info_up_level_tip), info.getNextLevelDistance(), nextLevel.getLevel(), nextLevel.getTitle()));
        }

        // Rows are refreshed after shownLevel is set, so convert highlights the level just shown
        // in the header.
        levelAdapter.setList(info.getLevels());
    }

    public final void loadOtherAvatar(TUser user) {
        if (null != user) {
            GlideHelper.getInstance().loadImage(getContext(), user.getPortrait(), otherAvatar, null);
        }
    }

    public final void loadSelfAvatar(TUser user) {
        if (null != user) {
            GlideHelper.getInstance().loadImage(getContext(), user.getPortrait(), selfAvatar, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfUserInfoChanged(UserHolder event) {
        loadSelfAvatar(event.getUser());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoMemoryCacheChanged(UserListEvent2 event) {
        // Only the first user whose id equals userId triggers a reload.
        for (TUser user : (List<TUser>) (List) event.getUsers()) {
            if (user.getUserId() == userId) {
                loadOtherAvatar(user);
                break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Results are observed on the main thread because bindInfo writes to views; errors go to
        // the registered ErrorConsumer.
        disposable = UserListBuilder.initInstance()
                .getUserDetail(userId)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(this::clearDisposable)
                .subscribe(this::bindInfo, ServiceLocator.get(ErrorConsumer.class)::handleError);
        loadSelfAvatar(SelfRepository.getInstance().getSelfUser());
        // get(0) expects the lookup to return an entry for userId; loadOtherAvatar ignores a null
        // entry.
        TUser otherUser = UserRepository.getInstance().getUsersNow(Collections.singletonList(userId)).get(0);
        loadOtherAvatar(otherUser);
        // Each register here is paired with an unregister in onStop, so the subscribe handlers
        // only run while the dialog is started.
        SelfRepository.getInstance().getEventBus().register(this);
        UserRepository.getInstance().getEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != disposable) {
            disposable.dispose();
            disposable = null;
        }
        SelfRepository.getInstance().getEventBus().unregister(this);
        UserRepository.getInstance().getEventBus().unregister(this);
    }
}
