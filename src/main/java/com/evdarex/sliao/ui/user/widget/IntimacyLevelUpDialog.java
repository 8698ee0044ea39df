/*
 * A dialog announcing an intimacy level. It shows the level number derived from the RangeStats
 * ratio, plus a line naming the user whose id equals getStartTime. applyWindowAttributes binds the
 * views and then fills both texts. onStart replays the fade-in and registers on the user
 * repository's event bus, and onStop stops the animations and unregisters. updateIntimacy swaps
 * the data and replays only while the dialog is showing. User-cache events refresh the info line
 * for the matching user.
 */
package com.evdarex.sliao.ui.user.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.event.UserListEvent2;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;

import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean;
import com.evdarex.datacenter.manager.beans.RangeStats;
import com.evdarex.uikit.dialog.KeepStatusDialog;

import java.util.Collections;
import java.util.List;

import neg0.CountFormatter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class IntimacyLevelUpDialog extends KeepStatusDialog {
    public ConstraintLayout contentLayout;
    public TextView levelText;
    public TextView infoText;
    public GifImageView effectView;
    public RangeStats intimacyData;
    /**
     * Built lazily on the first play and reused on every replay afterwards.
     */
    public AnimatorSet levelUpAnimator;
    public AnimatorSet dismissAnimator;
    public boolean isDismissing;

    public IntimacyLevelUpDialog(Activity activity, RangeStats la_) {
        super(activity);
        intimacyData = la_;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_intimacy_level_up;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);

        contentLayout = findViewById(R.id.fl_content);
        effectView = findViewById(R.id.giv_effect);
        levelText = findViewById(R.id.tv_level);
        infoText = findViewById(R.id.tv_info);

        // refreshLevelInfo writes to levelText and infoText, so it has to come after the
        // findViewById calls.
        refreshLevelInfo();
    }

    /**
     * Returns 0 when no level config is loaded or no level matches the ratio. Otherwise it returns
     * the matching bean's level.
     */
    public final int getCurrentLevel() {
        int level = 0;
        LevelConfigBean config = UserListBuilder.initInstance().getIntimacyLevelConfig();
        if (config != null) {
            LevelConfigBean.LevelBean levelBean = config.getLevelByIntimacy(intimacyData.getRatio());
            if (levelBean != null) {
                level = levelBean.getLevel();
            }
        }
        return level;
    }

    public final void playLevelUpAnimation() {
        // Cancelling first and resetting contentLayout's translation and scale, with both texts
        // made transparent, makes every replay start from the same visual state.
        cancelLevelUpAnimation();
        contentLayout.setTranslationY(0);
        contentLayout.setScaleX(1);
        contentLayout.setScaleY(1);
        levelText.setAlpha(0f);
        infoText.setAlpha(0f);
        if (levelUpAnimator == null) {
            ObjectAnimator levelAnimation = ObjectAnimator.ofFloat(levelText, "alpha", 0, 1).setDuration(300);
            ObjectAnimator infoAnimation = ObjectAnimator.ofFloat(infoText, "alpha", 0, 1).setDuration(300);
            levelUpAnimator = new AnimatorSet();
            // Both fades start together after a 200ms delay and last 300ms each, so the texts are
            // fully visible 500ms after start.
            levelUpAnimator.play(levelAnimation)
                    .with(infoAnimation)
                    .after(200);
        }
        levelUpAnimator.start();
    }

    public void updateIntimacy(RangeStats la_) { // 更新亲密度数据
        intimacyData = la_;
        refreshLevelInfo();
        // When the dialog is hidden, the texts are still refreshed, and onStart plays the
        // animation once it is shown.
        if (isShowing()) {
            restartAnimation();
        }
    }

    public final void restartAnimation() {
        stopAnimations();
        playLevelUpAnimation();
    }

    public final void stopAnimations() {
        cancelLevelUpAnimation();
        cancelDismissAnimation();
    }

    public final void cancelLevelUpAnimation() {
        if (levelUpAnimator != null) {
            levelUpAnimator.cancel();
        }
    }

    public final void cancelDismissAnimation() {
        if (dismissAnimator != null) {
            isDismissing = true;
            dismissAnimator.cancel();
        }
    }

    public final void showLevelInfo(TUser user, int level) {
        // A null user leaves the info text unchanged.
        if (user == null) {
            return;
        }

        String nickname = user.getShowName();
        if (nickname == null) {
            nickname = "";
        }
        // Names longer than 8 characters keep their first 7 plus "...". A 10-character name
        // becomes 7 characters plus "...", while an 8-character name is kept whole.
        if (nickname.length() > 8) {
            nickname = nickname.substring(0, 7) + "...";
        }
        infoText.setText(CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_intimacy_level_up_info), nickname, level));
    }

    public final void refreshLevelInfo() {
        int currentLevel = getCurrentLevel();
        levelText.setText(String.valueOf(currentLevel));
        // getStartTime is used as the user id here, the same key the event handler compares
        // against.
        List<TUser> users = UserRepository.getInstance().getUsersNow(Collections.singletonList(intimacyData.getStartTime()));
        showLevelInfo(users.get(0), currentLevel);
    }

    @Override
    public void onStart() {
        super.onStart();
        // restartAnimation cancels any animation still running before playing again.
        restartAnimation();
        // This registration is paired with the unregister in onStop, so events arrive only while
        // the dialog is started.
        UserRepository.getInstance().getEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAnimations();
        UserRepository.getInstance().getEventBus().unregister(this);
    }

    /**
     * Delivered on the main thread because it updates a view. It handles only the first matching
     * user and recomputes the level from the current config.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoMemoryCacheChanged(UserListEvent2 event) {
        for (TUser user : event.getUsers()) {
            if (user.getUserId() == intimacyData.getStartTime()) {
                showLevelInfo(user, getCurrentLevel());
                break;
            }
        }
    }


}
