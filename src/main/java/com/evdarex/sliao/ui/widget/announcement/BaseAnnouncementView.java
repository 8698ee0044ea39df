/*
 * Runs a repeating announcement ticker with two linked state machines. The outer one slides the
 * whole bar in, hands over to the content, then slides the bar out. The inner one moves each text
 * view through these steps: slide-in, a 1.5 s pause, a horizontal scroll when the text is wider
 * than the container, a 1.5 s wait, and a swap to the next item. Subclasses supply items through
 * getAnnouncement and views through createAnnouncementView. Every step advances from an animator
 * end listener or a timer callback, and the per-animator cancelled flags stop those callbacks from
 * advancing after stop().
 */
package com.evdarex.sliao.ui.widget.announcement;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.reactivex.Completable;
import app.display.DensityUtils;
import app.display.LayoutUtils;
import schedulers.SchedulerProvider;
import io.reactivex.disposables.Disposable;
import neg0.AppUtils;

import com.lsx.siyu.R;

import java.util.concurrent.TimeUnit;

/**
 * T is the subclass's item type; the base class never inspects it and only passes it from
 * getAnnouncement to createAnnouncementView.
 */
public abstract class BaseAnnouncementView<T> extends FrameLayout {
    /**
     * Set by initViews from the inflated layout. rootLayout receives the show/hide offset, and
     * contentLayout holds the announcement TextViews, at most two at once during a swap.
     */
    public ConstraintLayout rootLayout;
    public ImageView iconView;
    public FrameLayout contentLayout;
    /**
     * Guards start and stop so that repeated calls do nothing.
     */
    public boolean started = false;

    /**
     * The show and hide animators are created once and reused; the three content animators are
     * rebuilt on every run.
     */
    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;
    /**
     * Hold the pending 1.5 s RxJava timers so cancelAnimations can dispose them; each callback
     * nulls its own field.
     */
    public Disposable loadTimer;
    public Disposable pauseTimer;
    public ValueAnimator slideInAnimator;
    public ValueAnimator scrollAnimator;
    public ValueAnimator slideOutAnimator;
    // 是否取消显示动画
    public boolean showCancelled;
    // 是否取消隐藏动画
    public boolean hideCancelled;
    // 是否取消进入动画
    public boolean slideInCancelled;
    // 是否取消滚动动画
    public boolean scrollCancelled;
    // 是否取消离开动画
    public boolean slideOutCancelled;

    // 公告显示隐藏状态
    protected static final int STATE_IDLE = 0; // IDLE
    /**
     * The outer cycle runs IDLE, SHOW, CONTENT, HIDE and back to IDLE, and the HIDE end listener
     * immediately tries the next item.
     */
    private static final int STATE_SHOW = 1; // show
    private static final int STATE_CONTENT = 2; // content
    private static final int STATE_HIDE = 3; // hide
    public int state = STATE_IDLE;

    // 公告内容状态
    private static final int CONTENT_IDLE = 0; // IDLE
    /**
     * The content cycle runs SLIDE_IN, PAUSE, SCROLL, LOAD, SLIDE_OUT and back to SLIDE_IN; the
     * numeric values do not follow that order and are only compared for equality.
     */
    private static final int CONTENT_SLIDE_IN = 1; // slide in
    private static final int CONTENT_SCROLL = 3; // scroll
    private static final int CONTENT_PAUSE = 2; // pause
    private static final int CONTENT_LOAD = 4; // load
    private static final int CONTENT_SLIDE_OUT = 5; // slide out
    public int contentState = CONTENT_IDLE;

    /**
     * Inflates the children here, so the public view fields are set before any other method of
     * this class runs.
     */
    public BaseAnnouncementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Only the first call after construction or after stop() starts a cycle; if no item is
     * available, the view stays in IDLE until showNextAnnouncement is called again.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        showNextAnnouncement();
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        // Moving to STATE_IDLE hides the view and removes every content child; the state checks
        // avoid the "State not changed" log.
        if (state != STATE_IDLE) {
            setState(STATE_IDLE);
        }
        if (contentState != CONTENT_IDLE) {
            setContentState(CONTENT_IDLE);
        }
        // Runs after both states are reset. Each cancelled flag is set before its animator is
        // cancelled, and the end listeners check that flag, so neither state machine advances.
        cancelAnimations();
    }

    /**
     * Called with the tag of the view entering the content area: first when it is added, and again
     * when it slides in.
     */
    public abstract void onTagSelected(int tag);

    /**
     * May return null to skip showing; the returned view must carry a non-null Integer tag because
     * callers unbox it.
     */
    @Nullable
    public abstract TextView createAnnouncementView(@NonNull T announcement);

    /**
     * Returning null stops the cycle: from IDLE nothing starts, and after a LOAD wait the bar
     * hides.
     */
    @Nullable
    public abstract T getAnnouncement();

    /**
     * Every caller in these files calls this only while state is IDLE. contentLayout is then
     * empty, so the new view becomes child 0 for SLIDE_IN.
     */
    public void showNextAnnouncement() {
        T announcement = getAnnouncement();
        if (announcement == null) {
            return;
        }

        View view = createAnnouncementView(announcement);
        if (view == null) {
            return;
        }

        contentLayout.addView(view);
        onTagSelected((int) view.getTag());
        // Entering SHOW makes the bar visible and animates it in; CONTENT follows only if that
        // animation ends without being cancelled.
        setState(STATE_SHOW);
    }

    @NonNull
    public TextView createTextView(int tag) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(getResources().getColor(R.color.app_min_my_hot));
        textView.setSingleLine();
        textView.setTag(tag);
        return textView;
    }

    /**
     * Lays the text out with Integer.MAX_VALUE as the width so it is not wrapped, sums the width
     * of every line (more than one only for explicit line breaks), then adds 10 dp. For a 480 px
     * line this gives 480 plus dp2px(10).
     */
    public final float measureTextWidth(TextView announcementView) {
        TextPaint paint = announcementView.getPaint();
        StaticLayout staticLayout = new StaticLayout(
                announcementView.getText(),
                paint,
                Integer.MAX_VALUE,
                Layout.Alignment.ALIGN_CENTER,
                1,
                0,
                false);
        int lineCount = staticLayout.getLineCount();
        float width = 0;
        for (int i = 0; i < lineCount; i++) {
            width += staticLayout.getLineWidth(i);
        }
        return width + DensityUtils.dp2px(10);
    }

    /**
     * Clears earlier listeners before adding the new one, so an earlier run's end listener cannot
     * fire again. Resetting showCancelled means only a later cancelShow suppresses this run.
     */
    public final void showView(Animator.AnimatorListener listener) {
        if (showAnimator == null) {
            // Moves rootLayout's horizontal offset from 375 to 17 over 300 ms; hideView continues
            // from 17 to -341.
            showAnimator = ValueAnimator.ofFloat(375, 17);
            showAnimator.addUpdateListener(this::updateShow);
            showAnimator.setDuration(300);
        }
        showAnimator.removeAllListeners();
        showAnimator.addListener(listener);
        showCancelled = false;
        showAnimator.start();
    }

    private void updateShow(ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        LayoutUtils.setHorizontalOffset(rootLayout, value);
    }

    /**
     * Same reuse pattern as showView, with hideCancelled as the guard.
     */
    public final void hideView(Animator.AnimatorListener listener) {
        if (hideAnimator == null) {
            hideAnimator = ValueAnimator.ofFloat(17, -341);
            hideAnimator.addUpdateListener(this::updateHide);
            hideAnimator.setDuration(300);
        }
        hideAnimator.removeAllListeners();
        hideAnimator.addListener(listener);
        hideCancelled = false;
        hideAnimator.start();
    }

    private void updateHide(ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        LayoutUtils.setHorizontalOffset(rootLayout, value);
    }

    /**
     * Fixes the layout width to the measured text width, so text longer than contentLayout is laid
     * out in full rather than capped at the parent's width, and the scroll step can reveal the
     * rest.
     */
    public void adjustTextWidth(TextView announcementView) {
        if (announcementView == null) {
            return;
        }
        float width = measureTextWidth(announcementView);
        ViewGroup.LayoutParams layoutParams = announcementView.getLayoutParams();
        layoutParams.width = (int) width;
        announcementView.setLayoutParams(layoutParams);
    }

    /**
     * Ignores and logs a request for the current state, so each entry action runs once per
     * transition.
     */
    private void setState(int state) {
        if (this.state == state) {
            AppUtils.logError("State not changed: " + this.state + " | " + state);
            return;
        }
        this.state = state;
        switch (this.state) {
            case STATE_IDLE:
                // Removing all views here discards the current announcement; both stop() and the
                // end of a hide pass through this branch.
                setVisibility(GONE);
                contentLayout.removeAllViews();
                break;
            case STATE_SHOW:
                setVisibility(VISIBLE);
                // A new listener object is created for each show, and showView drops older ones,
                // so only this transition's callback is live.
                showView(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!showCancelled) {
                            setState(STATE_CONTENT);
                        }
                    }
                });
                break;
            case STATE_CONTENT:
                // Hands control to the inner cycle; the outer state stays CONTENT until
                // loadAnnouncement finds no next item and switches to HIDE.
                setContentState(CONTENT_SLIDE_IN);
                break;
            case STATE_HIDE:
                hideView(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After hiding, IDLE clears the content and showNextAnnouncement polls
                        // again; if that poll returns null, the bar stays gone in IDLE.
                        if (!hideCancelled) {
                            setState(STATE_IDLE);
                            showNextAnnouncement();
                        }
                    }
                });
                break;
            default:
                AppUtils.logError("Wrong state: " + this.state);
                break;
        }
    }

    private void setContentState(int contentState) {
        if (this.contentState == contentState) {
            AppUtils.logError("State not changed: " + contentState);
            return;
        }
        this.contentState = contentState;
        switch (this.contentState) {
            // IDLE only records the value and cancels nothing; its callers here pair it with
            // cancelAnimations or a switch to HIDE.
            case CONTENT_IDLE:
                break;
            case CONTENT_SLIDE_IN:
                // Child 0 is the view to show: the only child on first entry, or the newly loaded
                // one after SLIDE_OUT removed the old child. It slides from its current
                // translationX to 0, for example from contentLayout's width after a load, or from
                // 0 to 0 (a 300 ms hold) for the first item.
                TextView announcementView = (TextView) contentLayout.getChildAt(0);
                onTagSelected((Integer) announcementView.getTag());
                slideIn(
                        announcementView,
                        (int) announcementView.getTranslationX(),
                        0,
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (!slideInCancelled) {
                                    setContentState(CONTENT_PAUSE);
                                }
                            }
                        });
                break;
            case CONTENT_SCROLL:
                announcementView = (TextView) contentLayout.getChildAt(0);
                // Text that fits (measured width no greater than the container width) skips
                // scrolling and goes straight to the LOAD wait.
                float width = measureTextWidth(announcementView);
                if (width <= contentLayout.getWidth()) {
                    setContentState(CONTENT_LOAD);
                    break;
                }
                // The scroll target is the negative overflow. With a 300 px container and 500 px
                // text, min is -200, so the text moves from its current position (0 after
                // slide-in) to -200, where its right end meets the container edge.
                int min = (int) Math.min(0, contentLayout.getWidth() - width);
                scrollText(
                        announcementView,
                        (int) announcementView.getTranslationX(),
                        min,
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (!scrollCancelled) {
                                    setContentState(CONTENT_LOAD);
                                }
                            }
                        });
                break;
            case CONTENT_PAUSE:
                // Holds the text still for 1.5 s before scrolling, with the callback observed on
                // SchedulerProvider.mainThread(); the stored disposable lets cancelAnimations drop
                // it.
                pauseTimer = Completable
                        .timer(1500, TimeUnit.MILLISECONDS)
                        .observeOn(SchedulerProvider.mainThread())
                        .subscribe(this::onPauseElapsed);
                break;
            case CONTENT_LOAD:
                // Waits 1.5 s at the end of the text before fetching the next item.
                loadTimer = Completable
                        .timer(1500, TimeUnit.MILLISECONDS)
                        .observeOn(SchedulerProvider.mainThread())
                        .subscribe(this::loadAnnouncement);
                break;
            case CONTENT_SLIDE_OUT:
                // Child 0 is the outgoing view, and child 1 is the incoming one that
                // loadAnnouncement parked at translationX equal to contentLayout's width. The
                // outgoing view moves left by its full width, for example from -200 to -700 for a
                // 500 px view.
                TextView currentView = (TextView) contentLayout.getChildAt(0);
                int startX = (int) currentView.getTranslationX();
                int endX = -currentView.getWidth();
                slideOut(
                        currentView,
                        startX,
                        endX,
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (!slideOutCancelled) {
                                    // Removing the old child makes the incoming view child 0,
                                    // which SLIDE_IN then moves from the right edge to 0.
                                    contentLayout.removeView(currentView);
                                    setContentState(CONTENT_SLIDE_IN);
                                }
                            }
                        });
                break;
            default:
                AppUtils.logError("Wrong content state: " + contentState);
                break;
        }
    }

    /**
     * Unlike show and hide, slideIn, scrollText and slideOut build a new animator per call, so the
     * listener attached here is the only one on it.
     */
    public final void slideIn(View view, int from, int to, Animator.AnimatorListener listener) {
        slideInAnimator = ValueAnimator.ofInt(from, to);
        slideInAnimator.addUpdateListener(animation -> updateSlideIn(view, animation));
        slideInAnimator.setDuration(300);
        slideInAnimator.addListener(listener);
        slideInCancelled = false;
        slideInAnimator.start();
    }

    private void updateSlideIn(View view, ValueAnimator animation) {
        view.setTranslationX((int) animation.getAnimatedValue());
    }

    public final void scrollText(View view, int from, int to, Animator.AnimatorListener listener) {
        scrollAnimator = ValueAnimator.ofInt(from, to);
        scrollAnimator.addUpdateListener(animation -> updateScroll(view, animation));
        scrollAnimator.setInterpolator(new LinearInterpolator());
        // Speed is fixed at 0.05 px per ms: a 200 px scroll lasts 200 / 0.05 = 4000 ms, and the
        // linear interpolator keeps the rate even.
        scrollAnimator.setDuration(DensityUtils.roundToLong(Math.abs(from - to) / 0.05F));
        scrollAnimator.addListener(listener);
        scrollCancelled = false;
        scrollAnimator.start();
    }

    private void updateScroll(View view, ValueAnimator animation) {
        view.setTranslationX((int) animation.getAnimatedValue());
    }

    public final void slideOut(View view, int fromX, int toX, Animator.AnimatorListener listener) {
        slideOutAnimator = ValueAnimator.ofInt(fromX, toX);
        slideOutAnimator.addUpdateListener(animation -> updateSlideOut(view, animation));
        slideOutAnimator.setDuration(300);
        slideOutAnimator.addListener(listener);
        slideOutCancelled = false;
        slideOutAnimator.start();
    }

    private void updateSlideOut(View view, ValueAnimator animation) {
        view.setTranslationX((int) animation.getAnimatedValue());
    }

    /**
     * Runs when the pause timer completes; the field is cleared because that timer has finished.
     */
    private void onPauseElapsed() {
        pauseTimer = null;
        setContentState(CONTENT_SCROLL);
    }

    /**
     * Adds the next view before the current one slides out, so SLIDE_OUT finds two children. If
     * there is no item, or no view for it, the content cycle ends and the bar hides, with the
     * current text staying in place until IDLE clears it.
     */
    private void loadAnnouncement() {
        loadTimer = null;
        T announcement = getAnnouncement();
        if (announcement == null) {
            setContentState(CONTENT_IDLE);
            setState(STATE_HIDE);
            return;
        }

        View view = createAnnouncementView(announcement);
        if (view == null) {
            setContentState(CONTENT_IDLE);
            setState(STATE_HIDE);
            return;
        }

        // Starts the new view just past the right edge of contentLayout, so the later SLIDE_IN
        // brings it in from the right.
        view.setTranslationX(contentLayout.getWidth());
        contentLayout.addView(view);
        setContentState(CONTENT_SLIDE_OUT);
    }

    /**
     * Disposes both timers and cancels all five animators; stop() calls this after resetting both
     * states.
     */
    public final void cancelAnimations() {
        if (loadTimer != null && !loadTimer.isDisposed()) {
            loadTimer.dispose();
        }
        if(pauseTimer != null && !pauseTimer.isDisposed()) {
            pauseTimer.dispose();
        }
        cancelShow();
        cancelHide();
        cancelSlideIn();
        cancelSlideOut();
        cancelScroll();
    }

    /**
     * Each cancel method sets its flag before cancelling, because ValueAnimator.cancel on a
     * running animator delivers the end callback at once, and that callback reads the flag.
     */
    public final void cancelSlideIn() {
        if(slideInAnimator != null) {
            slideInCancelled = true;
            slideInAnimator.cancel();
        }
    }

    public final void cancelSlideOut() {
        if(slideOutAnimator != null) {
            slideOutCancelled = true;
            slideOutAnimator.cancel();
        }
    }

    public final void cancelScroll() {
        if(scrollAnimator != null) {
            scrollCancelled = true;
            scrollAnimator.cancel();
        }
    }

    public final void cancelShow() {
        if(showAnimator != null) {
            showCancelled = true;
            showAnimator.cancel();
        }
    }

    public final void cancelHide() {
        if(hideAnimator != null) {
            hideCancelled = true;
            hideAnimator.cancel();
        }
    }

    /**
     * Inflates into this view as the parent and looks up the three children by id; called from the
     * constructor.
     */
    public void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.app_announcement_view, this);
        rootLayout = view.findViewById(R.id.cl_root);
        iconView = view.findViewById(R.id.iv_icon);
        contentLayout = view.findViewById(R.id.fl_content);
    }
}
