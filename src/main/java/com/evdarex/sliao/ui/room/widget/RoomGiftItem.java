/*
 * Shows one gift-send banner in a voice room: it moves along its horizontal offset from -231 to
 * 14, draws the combo count and a lottery number with digit images, and then moves back out.
 * setGift resets the views and starts the slide-in, and the slide-in's end calls finishCombo.
 * finishCombo sets state to 2, arms a 1700 ms slide-out, and plays either the rank-to-quantity
 * roll or a bounce, then shows any lottery number. Each finished combo step reports to
 * GiftComboListener.onComboSend and, while the gift's quantity differs from its rank, runs
 * finishCombo again. The slide-out's end sets state back to 0 and calls onComboEnd. Each animator
 * has a cancelled flag because Animator.cancel() still fires onAnimationEnd, and cancelAll stops
 * everything on reset and on detach.
 */
package com.evdarex.sliao.ui.room.widget;

import app.voice.model.GiftOrder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.display.DensityUtils;
import app.display.GlideHelper;
import app.display.LayoutUtils;
import app.display.SvgaLoader;

import com.lsx.siyu.R;
import com.evdarex.sliao.util.LevelIconTable;
import com.opensource.svgaplayer.SVGAImageView;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.proxy.beans.SelfInfo;

import svga.SvgaCallback;
import svga.SvgaVideoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.uber.autodispose.android.ViewScopeProvider;

import com.uber.autodispose.AutoDispose;

import schedulers.SchedulerProvider;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import neg0.AppUtils;
import neg0.CountFormatter;

import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.ShopDataRepository;

public class RoomGiftItem extends FrameLayout {
    /**
     * Both maps hold keys 0 to 9 only and are shared by all instances; the digit builders look up
     * remaining % 10 here.
     */
    public static final Map<Integer, Integer> lotteryDigitResources = new HashMap<>();
    public static final Map<Integer, Integer> comboDigitResources = new HashMap<>();

    static {
        // The combo and lottery counts are drawn with the digit images, one a digit.
        for (int digit = 0; digit < 10; digit++) {
            // Both maps take the same ledDigitIcons entries, so combo and lottery digits share one
            // set of images.
            comboDigitResources.put(digit, LevelIconTable.getInstance().ledDigitIcons[digit]);
            lotteryDigitResources.put(digit, LevelIconTable.getInstance().ledDigitIcons[digit]);
        }
    }

    public ImageView senderAvatar;
    public ImageView giftIcon;
    public TextView senderName;
    public TextView receiverName;
    /**
     * nowNumLayout holds the count on screen; newNumLayout holds the incoming count, parked 19
     * below and hidden, and playNewComboAnim moves both by vertical offset.
     */
    public LinearLayout nowNumLayout;
    public LinearLayout newNumLayout;
    public SVGAImageView diamondSvga;
    public ConstraintLayout lotteryLayout;
    public LinearLayout lotteryNumLayout;
    public ConstraintLayout smallLotteryLayout;
    public TextView smallLotteryNum;
    /**
     * Null after setGift(null); the combo and lottery methods read it without a null check, so
     * they need a gift set first.
     */
    public GiftOrder gift;
    /**
     * Last number drawn into nowNumLayout by setComboShow; handleComboFinish reports it for gifts
     * without a rank.
     */
    public int currentCombo;
    // 0: idle, 1: sliding in, 2: showing combo, 3: sliding out
    public int state = 0;
    public GiftComboListener listener;

    public ValueAnimator slideInAnimator;
    /**
     * Each cancelled flag is set just before its animator's cancel(), because cancel() still fires
     * onAnimationEnd. The end listeners check the flag so that a cancelled run does not go on to
     * the next step, and each start method clears the flag again.
     */
    public boolean slideInCancelled;
    public ValueAnimator slideOutAnimator;
    public boolean slideOutCancelled;
    public AnimatorSet newComboAnimSet;
    public boolean newComboCancelled;
    public AnimatorSet comboScaleAnimSet;
    public boolean comboScaleCancelled;
    /**
     * Set by stopDiamond and cleared by playDiamondSvga; the SVGA onFinished callback hides the
     * view only while it is false.
     */
    public boolean diamondCancelled;
    public AnimatorSet lotteryAnimSet;
    public boolean lotteryCancelled;
    /**
     * Kept in a field so that removeCallbacks gets the same instance postDelayed queued; a fresh
     * method reference would not match it.
     */
    public final Runnable slideOutRunnable = this::startSlideOut;
    /**
     * Posted by showSmallLottery and removed by hideSmallLottery.
     */
    public final Runnable hideSmallLotteryRunnable = new Runnable() {
        @Override
        public void run() {
            smallLotteryLayout.setVisibility(GONE);
        }
    };

    /**
     * onComboSend gets the count just displayed after each combo step; onComboEnd comes once the
     * slide-out has finished and state is back to 0.
     */
    public interface GiftComboListener {
        void onComboSend(int quantity);

        void onComboEnd();
    }

    /**
     * The views are looked up once here, so every view field is set before any other method runs.
     */
    public RoomGiftItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * smallLotteryNum is looked up inside smallLotteryLayout rather than from the root.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.app_widget_room_gift_item, this);
        senderAvatar = findViewById(R.id.iv_sender_avatar);
        giftIcon = findViewById(R.id.iv_gift_icon);
        senderName = findViewById(R.id.tv_sender_name);
        receiverName = findViewById(R.id.tv_receiver_name);
        nowNumLayout = findViewById(R.id.ll_gift_now_num);
        newNumLayout = findViewById(R.id.ll_gift_new_num);
        diamondSvga = findViewById(R.id.svga_iv_diamond);
        lotteryLayout = findViewById(R.id.cl_lottery);
        lotteryNumLayout = findViewById(R.id.ll_lottery_num);
        smallLotteryLayout = findViewById(R.id.cl_small_lottery);
        smallLotteryNum = smallLotteryLayout.findViewById(R.id.tv_small_lottery_num);
        diamondSvga.setCallback(new SvgaCallback() {
            @Override
            public void onStep(int frame, double percentage) {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onFinished() {
                // Hides the diamond when it plays through, unless stopDiamond has marked it
                // cancelled.
                if (!diamondCancelled) {
                    diamondSvga.setVisibility(GONE);
                }
            }

            @Override
            public void onPause() {
            }
        });
    }

    /**
     * Reloads the SVGA on each attach and sets it on the main thread; AutoDispose with
     * ViewScopeProvider drops the load when the view detaches. Skipped in the layout editor.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        //---------------svga加载-------------------------//
        SvgaLoader.load("animations/room_svga_lucky_gift_lottery_item.svga")
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
                .subscribe(this::onVideoLoaded, ServiceLocator.getService(ErrorConsumer.class)::onError);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // cancelAll also removes both posted runnables, so no delayed slide-out or hide runs on a
        // detached view.
        cancelAll();
    }

    /**
     * resetViews runs even for null, so setGift(null) leaves a cleared banner in state 0 with no
     * slide-in.
     */
    public void setGift(GiftOrder gift) {
        this.gift = gift;
        resetViews();
        if (this.gift != null) {
            GlideHelper.getInstance().loadWithPlaceholder(getContext(), gift.getSender().getPortrait(), senderAvatar, R.mipmap.app_tx_moren, null);
            senderName.setText(gift.getSender().getShowName());
            TUser receiver = gift.getReceiver();
            // With no receiver, a fixed string resource fills the receiver slot of the format
            // string.
            receiverName.setText(CountFormatter.formatLocalized(getContext().getString(R.string.app_room_send_user_all_mic),
                    receiver == null ? getContext().getString(R.string.app_room_send_gift_all_mic) : receiver.getShowName()));
            GlideHelper.getInstance().loadWithPlaceholder(getContext(), gift.getGift().getIcon(), giftIcon, 0, null);
            // A ranked gift opens on its rank so that playNewComboAnim can later roll it up to the
            // quantity; otherwise the quantity is shown at once.
            if (gift.getRank() > 0) {
                setComboShow(gift.getRank());
            } else {
                setComboShow(gift.getQuantity());
            }
            startSlideIn();
        }
    }

    public void setListener(GiftComboListener listener) {
        this.listener = listener;
    }

    /**
     * Returns every view to the positions the animations expect: the banner at offset 14, the
     * current count at 0, and the incoming count 19 below and hidden, with state 0.
     */
    public final void resetViews() {
        state = 0;
        cancelAll();
        nowNumLayout.setScaleX(1f);
        nowNumLayout.setScaleY(1f);
        nowNumLayout.removeAllViews();
        newNumLayout.removeAllViews();
        LayoutUtils.setHorizontalOffset(this, 14f);
        LayoutUtils.setVerticalOffset(nowNumLayout, 0f);
        LayoutUtils.setVerticalOffset(newNumLayout, 19f);
        newNumLayout.setVisibility(GONE);
        lotteryLayout.setScaleX(1f);
        lotteryLayout.setScaleY(1f);
        lotteryLayout.setAlpha(1f);
        lotteryLayout.setVisibility(GONE);
        lotteryNumLayout.removeAllViews();
        smallLotteryLayout.setVisibility(GONE);
    }


    /**
     * The animator and its end listener are built once and reused. cancelSlideIn stops a running
     * slide without letting its end call finishCombo. Each run moves the offset from -231 to 14
     * over 500 ms.
     */
    public final void startSlideIn() {
        state = 1;
        cancelSlideIn();
        if (slideInAnimator == null) {
            slideInAnimator = ValueAnimator.ofFloat(-231f, 14f);
            slideInAnimator.addUpdateListener(this::onSlideInUpdate);
            slideInAnimator.setDuration(500);
            slideInAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (!slideInCancelled) {
                        finishCombo();
                    }
                }
            });
        }
        slideInCancelled = false;
        slideInAnimator.start();
    }

    /**
     * Entered from the slide-in's end, from a finished combo step, or from finishComboIfIdle. A
     * previous state of 1 means the banner has just arrived and gets the first-entry path; any
     * later call gets the bounce. Each call pushes the slide-out back to 1700 ms from now.
     */
    public final void finishCombo() {
        int preState = state;
        state = 2;
        scheduleSlideOut();
        handleComboFinish(preState == 1);
    }

    public final void handleComboFinish(boolean animate) {
        // Besides stopping the combo sets, this strips their previous end listeners, which matters
        // because both play methods add a new listener on every call.
        cancelComboAnims();
        if (animate) {
            if (gift.getRank() > 0) {
                playNewComboAnim();
                showPendingLottery();
            } else {
                // No rank: the count from setGift is reported at once. If quantity still differs
                // from rank, finishCombo runs with state already 2 and plays a bounce. Example:
                // rank 0, quantity 5 reports 5 now, then bounces on 5.
                showPendingLottery();
                if (listener != null) {
                    listener.onComboSend(currentCombo);
                }
                if (gift.getQuantity() != gift.getRank()) {
                    finishCombo();
                }
            }
        } else {
            playComboBounce();
            showPendingLottery();
        }
    }

    public final void scheduleSlideOut() {
        // Only one slide-out is ever queued, so each new combo step extends the 1700 ms window
        // instead of adding a second timer.
        cancelDelayedSlideOut();
        postDelayed(slideOutRunnable, 1700);
    }

    /**
     * This is the reverse of startSlideIn, moving from 14 back to -231 over 500 ms. The big
     * lottery is hidden at once, and only an uncancelled end resets state and notifies the
     * listener.
     */
    public final void startSlideOut() {
        state = 3;
        cancelSlideOut();
        lotteryLayout.setVisibility(GONE);
        if (slideOutAnimator == null) {
            slideOutAnimator = ValueAnimator.ofFloat(14f, -231f);
            slideOutAnimator.addUpdateListener(this::onSlideOutUpdate);
            slideOutAnimator.setDuration(500);
            slideOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (!slideOutCancelled) {
                        onSlideOutEnd();
                    }
                }
            });
        }
        slideOutCancelled = false;
        slideOutAnimator.start();
    }

    /**
     * Runs one more combo step only while the banner is showing (state 2) and neither combo set is
     * running, so a step in progress is not cut short. During the slide-in, the step comes from
     * the slide-in's end instead.
     */
    public void finishComboIfIdle() {
        if (state == 2
                && (newComboAnimSet == null || !newComboAnimSet.isRunning())
                && (comboScaleAnimSet == null || !comboScaleAnimSet.isRunning())) {
            finishCombo();
        }
    }

    public final void onSlideOutEnd() {
        // State is set to 0 before onComboEnd, so the listener already sees an idle item.
        state = 0;
        if (listener != null) {
            listener.onComboEnd();
        }
    }

    /**
     * Draws the quantity and pulses it from scale 0 to 1.5 and back to 1, 100 ms each. The end
     * listener captures the quantity at the start, reports it, and calls finishCombo again while
     * quantity differs from rank, which plays another bounce.
     */
    public final void playComboBounce() {
        int quantity = gift.getQuantity();
        setComboShow(quantity);
        // Only the set is built once; the end listener below is added on each call.
        if (comboScaleAnimSet == null) {
            comboScaleAnimSet = new AnimatorSet();
            ValueAnimator scaleUp = ValueAnimator.ofFloat(0f, 1.5f);
            scaleUp.addUpdateListener(this::onComboBounceUpUpdate);
            scaleUp.setDuration(100);

            ValueAnimator scaleDown = ValueAnimator.ofFloat(1.5f, 1f);
            scaleDown.addUpdateListener(this::onComboBounceDownUpdate);
            scaleDown.setDuration(100);

            comboScaleAnimSet.play(scaleUp).before(scaleDown);
        }
        comboScaleAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!comboScaleCancelled) {
                    if (listener != null) {
                        listener.onComboSend(quantity);
                    }
                    if (gift.getQuantity() != gift.getRank()) {
                        finishCombo();
                    }
                }
            }
        });
        comboScaleCancelled = false;
        comboScaleAnimSet.start();
    }

    /**
     * Shows the rank in nowNumLayout and the quantity in newNumLayout. Over 100 ms the old count
     * moves from 0 to -19 while the new one rises from 19 to 0. Example: rank 3, quantity 5: the 3
     * leaves upward as the 5 comes in, then the 5 is redrawn in nowNumLayout and reported.
     */
    public final void playNewComboAnim() {
        int targetQuantity = gift.getQuantity();
        setComboShow(gift.getRank());
        newNumLayout.setVisibility(VISIBLE);
        setNewComboShow(targetQuantity);
        if (newComboAnimSet == null) {
            newComboAnimSet = new AnimatorSet();
            ValueAnimator translateUp = ValueAnimator.ofFloat(0f, -19f);
            translateUp.addUpdateListener(this::onNowNumTranslateUpdate);
            translateUp.setDuration(100);

            ValueAnimator translateDown = ValueAnimator.ofFloat(19f, 0f);
            translateDown.addUpdateListener(this::onNewNumTranslateUpdate);
            translateDown.setDuration(100);

            newComboAnimSet.play(translateUp).with(translateDown);
        }
        newComboAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the hidden layout and both offsets so the next roll starts from the
                // same positions; the final rank check reads the gift's current values, not the
                // captured target.
                if (!newComboCancelled) {
                    newNumLayout.setVisibility(GONE);
                    setComboShow(targetQuantity);
                    LayoutUtils.setVerticalOffset(nowNumLayout, 0f);
                    LayoutUtils.setVerticalOffset(newNumLayout, 19f);
                    if (listener != null) {
                        listener.onComboSend(targetQuantity);
                    }
                    if (gift.getQuantity() != gift.getRank()) {
                        finishCombo();
                    }
                }
            }
        });
        newComboCancelled = false;
        newComboAnimSet.start();
    }

    /**
     * Each cancel sets its flag before stopping, so no end listener moves the state on during a
     * reset.
     */
    public final void cancelAll() {
        cancelDelayedSlideOut();
        cancelSlideIn();
        cancelSlideOut();
        cancelComboAnims();
        cancelLotteryDisplay();
        stopDiamond();
    }

    public final void cancelDelayedSlideOut() {
        removeCallbacks(slideOutRunnable);
    }

    public final void cancelSlideIn() {
        if (slideInAnimator != null) {
            slideInCancelled = true;
            slideInAnimator.cancel();
        }
    }

    public final void cancelSlideOut() {
        if (slideOutAnimator != null) {
            slideOutCancelled = true;
            slideOutAnimator.cancel();
        }
    }

    public final void cancelComboAnims() {
        if (newComboAnimSet != null) {
            // Only the sets' own end listeners are removed; the per-frame update listeners sit on
            // the child animators and stay.
            newComboAnimSet.removeAllListeners();
            newComboCancelled = true;
            newComboAnimSet.cancel();
        }
        if (comboScaleAnimSet != null) {
            comboScaleAnimSet.removeAllListeners();
            comboScaleCancelled = true;
            comboScaleAnimSet.cancel();
        }
    }

    /**
     * Redraws nowNumLayout with one 19 dp tall image per digit, 1 dp apart, and records the number
     * as currentCombo.
     */
    private void setComboShow(int num) {
        currentCombo = num;
        nowNumLayout.removeAllViews();
        List<ImageView> views = buildComboDigitViews(num, getContext());
        for (ImageView iv : views) {
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(19f));
            params.setMarginStart(DensityUtils.dp2px(1f));
            nowNumLayout.addView(iv, params);
        }
    }

    /**
     * Same drawing as setComboShow but into newNumLayout, and it leaves currentCombo unchanged.
     */
    private void setNewComboShow(int num) {
        newNumLayout.removeAllViews();
        List<ImageView> views = buildComboDigitViews(num, getContext());
        for (ImageView iv : views) {
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(19f));
            params.setMarginStart(DensityUtils.dp2px(1f));
            newNumLayout.addView(iv, params);
        }
    }

    /**
     * Takes digits from the lowest and inserts each at the front, so the list reads most
     * significant first. Example: 305 yields 5, then 0 from 30, then 3, giving 3, 0, 5, while 0
     * yields a single 0. A negative number gives a negative remainder with no map entry, and
     * requireNonNull throws.
     */
    public static List<ImageView> buildComboDigitViews(int number, Context context) {
        List<ImageView> views = new ArrayList<>();
        int remaining = number;
        while (true) {
            ImageView iv = new ImageView(context);
            Integer resId = comboDigitResources.get(remaining % 10);
            iv.setImageResource(Objects.requireNonNull(resId));
            views.add(0, iv);
            if (remaining < 10) {
                return views;
            }
            remaining /= 10;
        }
    }

    public final void showPendingLottery() {
        // The gift's index serves as the lottery number; zero or less shows nothing.
        int lottery = gift.getIndex();
        if (lottery > 0) {
            showLotteryResult(lottery);
        }
    }

    /**
     * The big lottery shows when the number reaches the configured minimum or the gift is
     * selected, and the diamond plays only when the sender's user id equals the current user's.
     * The small badge shows in every case reached here.
     */
    public final void showLotteryResult(int lottery) {
        int threshold = AppUtils.identity(ShopDataRepository.getInstance().getCachedConfig()).getLuckyGiftMinLottery();
        if (lottery >= threshold || gift.isSelected()) {
            showLottery(lottery);
            SelfInfo.SelfUserInfo selfInfo = SelfRepository.getInstance().getSelfInfo();
            if (selfInfo != null && gift.getSender().getUserId() == selfInfo.getUserId()) {
                playDiamondSvga();
            }
        }
        showSmallLottery(lottery);
    }

    /**
     * Scales the number from 2 to 1 over 200 ms; a 1000 ms animator with no update listener then
     * just holds it, so the layout hides about 1200 ms after the start. The set and its single end
     * listener are built once.
     */
    public final void showLottery(int lottery) {
        cancelLottery();
        lotteryLayout.setVisibility(VISIBLE);
        setLottery(lottery);
        if (lotteryAnimSet == null) {
            lotteryAnimSet = new AnimatorSet();
            ValueAnimator scaleDown = ValueAnimator.ofFloat(2f, 1f);
            scaleDown.addUpdateListener(this::onLotteryScaleUpdate);
            scaleDown.setDuration(200);
            ValueAnimator hold = ValueAnimator.ofFloat(0f, 1f);
            hold.setDuration(1000);
            lotteryAnimSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (!lotteryCancelled) {
                        lotteryLayout.setVisibility(GONE);
                    }
                }
            });
            lotteryAnimSet.play(hold).after(scaleDown);
        }
        lotteryCancelled = false;
        lotteryAnimSet.start();
    }

    /**
     * Besides cancelling, clears the digits and hides the layout, so the next showLottery starts
     * empty.
     */
    public final void cancelLottery() {
        if (lotteryAnimSet != null) {
            lotteryCancelled = true;
            lotteryAnimSet.cancel();
        }
        lotteryNumLayout.removeAllViews();
        lotteryLayout.setVisibility(GONE);
    }

    public final void cancelLotteryDisplay() {
        cancelLottery();
        hideSmallLottery();
    }

    /**
     * Lottery digits fill the layout's height with no margin, unlike the combo digits.
     */
    private void setLottery(int lottery) {
        lotteryNumLayout.removeAllViews();
        List<ImageView> views = buildLotteryDigitViews(lottery, getContext());
        for (ImageView iv : views) {
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lotteryNumLayout.addView(iv, params);
        }
    }

    /**
     * Same digit splitting as buildComboDigitViews, using the lottery map.
     */
    public static List<ImageView> buildLotteryDigitViews(int number, Context context) {
        List<ImageView> views = new ArrayList<>();
        int remaining = number;
        while (true) {
            ImageView iv = new ImageView(context);
            Integer resId = lotteryDigitResources.get(remaining % 10);
            iv.setImageResource(Objects.requireNonNull(resId));
            views.add(0, iv);
            if (remaining < 10) {
                return views;
            }
            remaining /= 10;
        }
    }

    public final void showSmallLottery(int lottery) {
        // Removing the pending hide first means a new number restarts the full 1000 ms.
        hideSmallLottery();
        smallLotteryLayout.setVisibility(VISIBLE);
        setSmallLottery(lottery);
        postDelayed(hideSmallLotteryRunnable, 1000);
    }

    private void setSmallLottery(int lottery) {
        smallLotteryNum.setText(String.valueOf(lottery));
    }

    public final void hideSmallLottery() {
        removeCallbacks(hideSmallLotteryRunnable);
        smallLotteryLayout.setVisibility(GONE);
    }

    /**
     * Does nothing while the diamond is already playing or has no drawable, as before
     * onVideoLoaded; otherwise it rewinds to frame 0 and starts again.
     */
    public final void playDiamondSvga() {
        if (diamondSvga.isAnimating() || diamondSvga.getDrawable() == null) {
            return;
        }
        diamondSvga.setVisibility(VISIBLE);
        diamondCancelled = false;
        diamondSvga.stepToFrame(0, false);
        diamondSvga.startAnimation();
    }

    /**
     * Hides the diamond at once and marks it cancelled, so onFinished will not act on it.
     */
    public final void stopDiamond() {
        diamondSvga.setVisibility(GONE);
        diamondCancelled = true;
        diamondSvga.pauseAnimation();
    }
    /**
     * Until this runs, playDiamondSvga returns early.
     */
    private void onVideoLoaded(SvgaVideoItem item) throws Exception {
        diamondSvga.setVideoItem(item);
    }

    private void onSlideInUpdate(ValueAnimator animator) {
        // Moves the whole item, not one child, by the animated horizontal offset.
        LayoutUtils.setHorizontalOffset(this, (float) animator.getAnimatedValue());
    }

    private void onSlideOutUpdate(ValueAnimator animator) {
        LayoutUtils.setHorizontalOffset(this, (float) animator.getAnimatedValue());
    }

    private void onLotteryScaleUpdate(ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        lotteryLayout.setScaleX(value);
        lotteryLayout.setScaleY(value);
    }

    private void onComboBounceUpUpdate(ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        nowNumLayout.setScaleX(value);
        nowNumLayout.setScaleY(value);
    }

    private void onComboBounceDownUpdate(ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        nowNumLayout.setScaleX(value);
        nowNumLayout.setScaleY(value);
    }

    private void onNowNumTranslateUpdate(ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        LayoutUtils.setVerticalOffset(nowNumLayout, value);
    }

    private void onNewNumTranslateUpdate(ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        LayoutUtils.setVerticalOffset(newNumLayout, value);
    }
}
