/*
 * Builds and drives a chat title bar that switches between a plain title and a heart view showing
 * both users' avatars, an intimacy icon and an intimacy value. The constructor registers the
 * helper as a lifecycle observer. On create it inflates the layout into the container, loads the
 * self user, the partner and the partner's online flag from the repositories, and subscribes to
 * both repository buses; on destroy it unsubscribes. updateLayoutState picks the visible layout
 * and starts or stops a ten-second timer that re-reads the intimacy value. Resume refreshes that
 * value at once, pause stops the timer, and bus events feed the same setters on the main thread.
 */
package com.evdarex.sliao.ui.message.widget;

import overlay.GuideOverlay;
import overlay.GuideOverlayBuilder;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.peltelor.user.intimacy.beans.LevelConfigBean;
import com.evdarex.datacenter.manager.beans.RangeStats;
import com.evdarex.datacenter.manager.beans.TimestampFlags;
import com.evdarex.datacenter.proxy.beans.SelfInfo;

import java.util.Collections;

import app.config.ActivityNavigator;
import app.display.GlideHelper;
import app.event.ManagerListEvent;
import app.event.ManagerListEvent2;
import app.event.UserHolder;
import app.event.UserListEvent2;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;
import app.ui.IntimacyGuideConfig;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class HeartTitleHelper implements LifecycleObserver {
    public final ComponentActivity activity;
    public final long userId;
    public final ViewGroup container;
    public final IntimacyListener listener;

    /**
     * Indexed by intimacy level; updateIntimacy clamps the level to 0..8, so levels beyond either
     * end reuse the first or last icon.
     */
    public final int[] intimacyIcons = new int[]{
            R.drawable.app_intimacy_00,
            R.drawable.app_intimacy_01,
            R.drawable.app_intimacy_02,
            R.drawable.app_intimacy_03,
            R.drawable.app_intimacy_04,
            R.drawable.app_intimacy_05,
            R.drawable.app_intimacy_06,
            R.drawable.app_intimacy_07,
            R.drawable.app_intimacy_08
    };

    /**
     * These views are assigned only in onCreate, so any setter that runs before ON_CREATE would
     * touch null views.
     */
    public LinearLayout heartTitleLayout;
    public LinearLayout heartContainer;
    public ImageView leftAvatar;
    public TextView heartText;
    public ImageView rightAvatar;
    public GifImageView heartGif;
    public View heartOnlineDot;
    public LinearLayout normalTitleLayout;
    public TextView titleText;
    public View normalOnlineDot;

    public TUser selfUser;
    public TUser partnerUser;

    /**
     * Created once and reused across start and stop; timerRunning tells updateLayoutState whether
     * it needs to start it.
     */
    public CountDownTimer timer;
    public boolean timerRunning = false;

    public GuideOverlay bubbleDialog;
    /**
     * Keeps the guide overlay from being scheduled more than once per helper instance.
     */
    private boolean guideScheduled = false;

    public HeartTitleHelper(ComponentActivity activity, long userId, ViewGroup container, IntimacyListener listener) {
        this.activity = activity;
        this.userId = userId;
        this.container = container;
        this.listener = listener;
        // A newly added lifecycle observer is brought up to the current state, so if the activity
        // is already created or resumed, onCreate and onResume run here.
        activity.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private void onCreate() {
        // With a non-null root, View.inflate attaches the layout to the container and returns the
        // container, so the lookups below search the whole container.
        final View view = View.inflate(activity, R.layout.app_widget_private_chat_title, container);
        heartTitleLayout = view.findViewById(R.id.ll_title_heart);
        leftAvatar = heartTitleLayout.findViewById(R.id.iv_avatar_left);
        heartText = heartTitleLayout.findViewById(R.id.tv_heart);
        rightAvatar = heartTitleLayout.findViewById(R.id.iv_avatar_right);
        heartOnlineDot = heartTitleLayout.findViewById(R.id.vw_online_heart);
        heartContainer = heartTitleLayout.findViewById(R.id.ll_heart);
        heartGif = heartTitleLayout.findViewById(R.id.giv_heart);
        heartContainer.setOnClickListener(this::onIntimacyClicked);
        rightAvatar.setOnClickListener(this::onSelfAvatarClicked);
        leftAvatar.setOnClickListener(this::onPartnerAvatarClicked);

        normalTitleLayout = view.findViewById(R.id.ll_title_normal);
        titleText = normalTitleLayout.findViewById(R.id.tv_title_normal);
        normalOnlineDot = normalTitleLayout.findViewById(R.id.vw_online_normal);

        // Each setter calls updateLayoutState; during ON_CREATE the state is not yet RESUMED, so
        // the normal title shows and the timer stays stopped. titleText must already be assigned,
        // because setPartnerUser writes to it.
        setSelfUser(SelfRepository.getInstance().getSelfUser());
        setPartnerUser(UserRepository.getInstance().getUsersNow(Collections.singletonList(userId)).get(0));
        final TimestampFlags online = UserRepository.getInstance().getRelationsNow(Collections.singleton(userId), true).get(0);
        // A missing online record counts as offline.
        setOnlineVisible(online != null && online.isEnabled());

        // Registration comes last, so bus handlers never run before the views and users are set.
        SelfRepository.getInstance().getBus().register(this);
        UserRepository.getInstance().getBus().register(this);
    }

    public void onIntimacyClicked(View view) {
        showIntimacyDialog();
    }

    public void onSelfAvatarClicked(View view) {
        final SelfInfo.SelfUserInfo selfInfo = SelfRepository.getInstance().getSelfInfo();
        if (selfInfo != null) {
            ActivityNavigator.getInstance().openUserHome(activity, selfInfo.getUserId());
        }
    }

    public void onPartnerAvatarClicked(View view) {
        ActivityNavigator.getInstance().openUserHome(activity, userId);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        SelfRepository.getInstance().getBus().unregister(this);
        UserRepository.getInstance().getBus().unregister(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        // Nothing else stops polling when the activity leaves the foreground, because
        // updateLayoutState is not called on pause.
        stopTimer();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        // During ON_RESUME the lifecycle state is already RESUMED, so the updateLayoutState call
        // below can pass its state check. A missing record shows as 0.
        final RangeStats stats = UserRepository.getInstance().getRecordsNow(Collections.singleton(userId), true).get(0);
        setIntimacyValue(stats == null ? 0 : stats.getRatio());
        updateLayoutState();
    }

    /**
     * The heart view needs both users, distinct ids, different genders and a resumed activity. For
     * example, two users of the same gender get the plain title, and any running timer is stopped.
     */
    public final void updateLayoutState() {
        if (selfUser == null
                || partnerUser == null
                || selfUser.getUserId() == partnerUser.getUserId()
                || selfUser.getGender() == partnerUser.getGender()
                || !activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            heartTitleLayout.setVisibility(View.GONE);
            normalTitleLayout.setVisibility(View.VISIBLE);
            stopTimer();
            return;
        }
        heartTitleLayout.setVisibility(View.VISIBLE);
        normalTitleLayout.setVisibility(View.GONE);
        // The setters call this repeatedly; the check keeps the running countdown from being
        // cancelled and restarted each time.
        if (!timerRunning) {
            startTimer();
        }
        // The guide overlay appears only while notification is disabled, and is scheduled at
        // most once per helper; resetNewGiftFlag is called right after scheduling it.
        if (!guideScheduled && !UserListBuilder.initInstance().isNotificationEnabled()) {
            guideScheduled = true;
            // Show the guide overlay anchored to the heart view once it has been laid out.
            heartContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so the overlay is built once,
                    // after heartContainer has a position to anchor to.
                    heartContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // While the overlay is open, back presses dismiss it instead of reaching the
                    // activity; onDismiss removes this callback again.
                    final OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                        @Override
                        public void handleOnBackPressed() {
                            bubbleDialog.dismiss();
                        }
                    };
                    activity.getOnBackPressedDispatcher().addCallback(callback);
                    bubbleDialog = new GuideOverlayBuilder()
                            .setTargetView(heartContainer)
                            .setYOffset(168)
                            .setStyle(1)
                            .setContent(new IntimacyGuideConfig(activity))
                            .setListener(new GuideOverlayBuilder.DismissListener() {
                                @Override
                                public void onShow() {
                                }

                                @Override
                                public void onDismiss() {
                                    // Clearing the field and removing the callback lets back
                                    // presses reach the activity again after dismissal.
                                    bubbleDialog = null;
                                    callback.remove();
                                }
                            })
                            .build();
                    bubbleDialog.show(activity);
                }
            });
            // This runs when the overlay is scheduled, before the layout pass shows it.
            UserListBuilder.initInstance().resetNewGiftFlag();
        }
    }

    public final void showIntimacyDialog() {
        final UserIntimacyInfoDialog dialog = new UserIntimacyInfoDialog(activity, userId);
        dialog.show();
    }

    public final void startTimer() {
        // Cancelling first makes start begin a fresh countdown even if one is running.
        stopTimer();
        if (timer == null) {
            // A duration of Long.MAX_VALUE means the countdown never finishes in practice; each
            // tick, every 10,000 ms, re-reads the partner's record.
            timer = new CountDownTimer(Long.MAX_VALUE, 10 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    final RangeStats stats = UserRepository.getInstance().getRecordsNow(Collections.singleton(userId), true).get(0);
                    setIntimacyValue(stats == null ? 0 : stats.getRatio());
                }

                @Override
                public void onFinish() {
                }
            };
        }
        timer.start();
        timerRunning = true;
    }

    public final void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // The flag is cleared even when no timer exists yet, which keeps it in step with the
        // timer's real state.
        timerRunning = false;
    }

    public final void setOnlineVisible(boolean visible) {
        // Both dots are updated, so the status stays right whichever layout is visible.
        heartOnlineDot.setVisibility(visible ? View.VISIBLE : View.GONE);
        normalOnlineDot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setPartnerUser(TUser partnerUser) {
        this.partnerUser = partnerUser;
        // A null partner clears the title but keeps the last loaded avatar; updateLayoutState then
        // falls back to the plain title.
        if (partnerUser == null) {
            titleText.setText("");
        } else {
            GlideHelper.getInstance().loadImage(activity, partnerUser.getPortrait(), leftAvatar, null);
            titleText.setText(partnerUser.getShowName());
        }
        updateLayoutState();
    }

    public final void setSelfUser(TUser tUser) {
        selfUser = tUser;
        if (tUser != null) {
            GlideHelper.getInstance().loadImage(activity, tUser.getPortrait(), rightAvatar, null);
        }
        updateLayoutState();
    }

    public final void setIntimacyValue(double value) {
        final LevelConfigBean levelConfigBean = UserListBuilder.initInstance().getIntimacyLevelConfig();
        // The config is fetched on every call, including each timer tick, so a config change takes
        // effect on the next update.
        updateIntimacy(value, levelConfigBean);
    }

    @SuppressLint("SetTextI18n")
    public final void updateIntimacy(double value, LevelConfigBean levelConfigBean) {
        // Without a config the icon stays as it was, but the text and the listener still update.
        // With a config, level 3 selects app_intimacy_03, level 12 selects index min(12, 8) = 8,
        // and a null level selects index 0.
        if (levelConfigBean != null) {
            final LevelConfigBean.LevelBean level = levelConfigBean.getLevelByIntimacy(value);
            final int intimacyLevel = level == null ? 0 : level.getLevel();
            heartGif.setImageResource(intimacyIcons[Math.min(Math.max(intimacyLevel, 0), intimacyIcons.length - 1)]);
        }
        // Uses plain double concatenation, so 36.5 shows as "36.5°C" and 0 shows as "0.0°C".
        heartText.setText(value + "°C");
        if (listener != null) {
            listener.onIntimacyChanged(HeartTitleHelper.this, value);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfUserInfoChanged(UserHolder holder) {
        setSelfUser(holder.getUser());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoMemoryCacheChanged(UserListEvent2 event) {
        // Only the first user whose id equals userId is applied; events about other users are
        // ignored.
        for (TUser user : event.getUsers()) {
            if (user.getUserId() != userId) {
                continue;
            }
            setPartnerUser(user);
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserIntimacyInfoMemoryCacheChanged(ManagerListEvent event) {
        for (RangeStats stats : event.getItems()) {
            // Records are matched by getStartTime against the partner id, and only the first match
            // is applied.
            if (stats.getStartTime() != userId) {
                continue;
            }
            setIntimacyValue(stats.getRatio());
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserOnlineInfoMemoryCacheChanged(ManagerListEvent2 event) {
        for (TimestampFlags item : event.getItems()) {
            // Online items are matched by getCreatedTime against the partner id, and only the
            // first match is applied.
            if (item.getCreatedTime() != userId) {
                continue;
            }
            setOnlineVisible(item.isEnabled());
            break;
        }
    }

    /**
     * Called after every intimacy update, including each timer tick and each bus event, with the
     * raw value that was displayed.
     */
    public interface IntimacyListener {
        void onIntimacyChanged(HeartTitleHelper helper, double intimacy);
    }
}
