/*
 * Shows a user's wealth level (levelType 0) or charm level (levelType 1). applyWindowAttributes
 * picks the images, labels and colours for the type, then loadUserInfo starts a chain of two
 * loads. The user record comes first, for the avatar and gender. That triggers either the wealth
 * stats load or the charm detail load, and the result fills the level, total and title. Every
 * subscription goes into one lazily made CompositeDisposable, which onStop disposes.
 */
package com.evdarex.sliao.ui.user.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.beans.StatsRecord;
import app.display.GlideHelper;
import app.display.SpanTextBuilder;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.UserRepository;

import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.user.charmLevel.beans.ConfigsBean;
import com.evdarex.uikit.dialog.BaseDialog;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import schedulers.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public class UserLevelDialog extends BaseDialog {

    /**
     * 0 selects wealth. In the switch only 1 selects charm, but showUserAvatar sends any value
     * other than 0 down the charm path.
     */
    public final int levelType;
    public final long userId;
    /**
     * Created on first use by getDisposables and set back to null after disposal in onStop.
     */
    public CompositeDisposable disposables;

    public ImageView topUserFrame;
    public ImageView userAvatar;
    public ImageView dialogBg;
    public TextView levelNum;
    public ImageView numIcon;
    public TextView numTitle;
    public TextView userNum;
    public ImageView titleIcon;
    public TextView userTitleLabel;
    public TextView userTitle;
    public View line;

    public UserLevelDialog(Activity activity, int levelType, long userId) {
        super(activity);
        this.levelType = levelType;
        this.userId = userId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_user_level;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);

        topUserFrame = findViewById(R.id.iv_top_user_frame);
        userAvatar = findViewById(R.id.iv_user_avatar);
        dialogBg = findViewById(R.id.iv_dialog_bg);
        levelNum = findViewById(R.id.tv_level_num);
        numIcon = findViewById(R.id.iv_user_num_icon);
        numTitle = findViewById(R.id.tv_user_num_title);
        userNum = findViewById(R.id.tv_user_num);
        titleIcon = findViewById(R.id.iv_user_title_icon);
        userTitleLabel = findViewById(R.id.tv_user_title_title);
        userTitle = findViewById(R.id.tv_user_title);
        line = findViewById(R.id.vw_line);

        // A value other than 0 or 1 leaves the layout's default images and colours. The charm case
        // does not set topUserFrame, so that view keeps its layout image.
        switch (levelType) {
            case 0:
                topUserFrame.setImageResource(R.mipmap.app_user_level_dialog_wealth_frame_bg);
                dialogBg.setImageResource(R.mipmap.app_user_level_dialog_wealth_bg);
                numIcon.setImageResource(R.mipmap.app_user_level_dialog_wealth_num_icon);
                titleIcon.setImageResource(R.mipmap.app_user_level_dialog_wealth_level_icon);
                numTitle.setText(getContext().getString(R.string.app_home_rank_item_wealth_title));
                userTitleLabel.setText(getContext().getString(R.string.app_dialog_user_level_wealth_title));
                userNum.setTextColor(Color.parseColor("#f8a530"));
                userTitle.setTextColor(Color.parseColor("#f8a530"));
                line.setBackgroundColor(Color.parseColor("#F5B038"));
                break;
            case 1:
                dialogBg.setImageResource(R.mipmap.app_user_level_dialog_charm_bg);
                numIcon.setImageResource(R.mipmap.app_user_level_dialog_charm_num_icon);
                titleIcon.setImageResource(R.mipmap.app_user_level_dialog_charm_level_icon);
                numTitle.setText(getContext().getString(R.string.app_home_rank_item_charm_title));
                userTitleLabel.setText(getContext().getString(R.string.app_dialog_user_level_charm_title));
                userNum.setTextColor(Color.parseColor("#AA61F9"));
                userTitle.setTextColor(Color.parseColor("#AA61F9"));
                line.setBackgroundColor(Color.parseColor("#662CCE"));
                break;
        }

        loadUserInfo();
    }

    /**
     * Step one of the chain. The second load starts only once the user arrives, because the charm
     * title depends on the user's gender.
     */
    public final void loadUserInfo() {
        getDisposables().add(
                UserRepository
                        .getInstance()
                        .fetchUserWithFallback(userId)
                        .subscribeOn(SchedulerProvider.io())
                        .observeOn(SchedulerProvider.mainThread())
                        .subscribe(this::showUserAvatar, ServiceLocator.get(ErrorConsumer.class)::accept)
        );
    }

    private void showUserAvatar(TUser user) throws Exception {
        GlideHelper.getInstance().loadImage(getContext(), user.getPortrait(), userAvatar, null);
        // Chooses which stats load follows. Example: levelType 0 calls fetchLevelInfo, and
        // levelType 1 (or 2) calls loadUserDetail with this user's gender.
        if (levelType == 0) {
            loadWealthLevel();
        } else {
            loadCharmLevel(user.getGender());
        }
    }

    public final void loadWealthLevel() {
        getDisposables().add(
                UserRepository
                        .getInstance()
                        .fetchLevelInfo(userId)
                        .subscribeOn(SchedulerProvider.io())
                        .observeOn(SchedulerProvider.mainThread())
                        .subscribe(this::showWealthLevel, ServiceLocator.get(ErrorConsumer.class)::accept)
        );
    }

    /**
     * getCount is the level number and getTotal the amount shown beside it. For example, count 5
     * and total 1200 give "LV5" after the wealth label and 1200 in userNum.
     */
    private void showWealthLevel(StatsRecord statsRecord) throws Exception {
        SpanTextBuilder
                .of(levelNum)
                .append(getContext().getString(R.string.app_dialog_user_level_wealth_level))
                .append("LV" + statsRecord.getCount())
                .size(22, true)
                .build()
                .apply();
        userNum.setText(String.valueOf(statsRecord.getTotal()));
        // The wealth title table is a different ConfigsBean type from the imported charm one, so
        // the full name is needed. Only the cached copy is read here, with no fetch.
        com.evdarex.datacenter.http.modules.business.peltelor.user.level.beans.ConfigsBean config = AppConfigLoader.getInstance().getCachedLevelConfig();
        if (config != null) {
            com.evdarex.datacenter.http.modules.business.peltelor.user.level.beans.ConfigsBean.ExpBean levelConfig = config.getLevelConfig(statsRecord.getCount());
            // If the config is not cached or has no entry for the level, userTitle keeps whatever
            // text it already has.
            if (levelConfig != null) {
                userTitle.setText(levelConfig.getTitle());
            }
        }
    }

    public final void loadCharmLevel(int gender) {
        getDisposables().add(
                UserRepository
                        .getInstance()
                        .loadUserDetail(userId)
                        .subscribeOn(SchedulerProvider.io())
                        .observeOn(SchedulerProvider.mainThread())
                        .subscribe(userRecord -> showCharmLevel(gender, userRecord), ServiceLocator.get(ErrorConsumer.class)::accept)
        );
    }

    private void showCharmLevel(int gender, StatsRecord statsRecord) throws Exception {
        SpanTextBuilder
                .of(levelNum)
                .append(getContext().getString(R.string.app_dialog_user_level_charm_level))
                .append("LV" + statsRecord.getCount())
                .size(22, true)
                .build()
                .apply();
        userNum.setText(String.valueOf(statsRecord.getTotal()));
        ConfigsBean config = AppConfigLoader.getInstance().getCachedCharmLevelConfig();
        if (config != null) {
            ConfigsBean.ExpBean levelConfig = config.getLevelConfig(statsRecord.getCount());
            if (levelConfig != null) {
                // Gender 0 shows the woman title. Every other value, including unknown ones, shows
                // the default title.
                userTitle.setText(gender == 0 ? levelConfig.getWomanTitle() : levelConfig.getTitle());
            }
        }
    }

    /**
     * Lazy creation lets a load started after onStop still be tracked, in a new composite.
     */
    public final CompositeDisposable getDisposables() {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposal is skipped when nothing has been added. After disposal the field is reset to
        // null, so a disposed composite is never reused; new subscriptions made with add on a
        // disposed composite would be disposed at once.
        if (disposables != null && disposables.size() > 0) {
            disposables.dispose();
            disposables = null;
        }
    }
}
