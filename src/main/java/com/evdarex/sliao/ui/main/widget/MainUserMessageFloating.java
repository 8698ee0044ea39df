/*
 * Shows a sliding banner with a sender's avatar, name and message text, which drops in from above
 * and can be dismissed by flicking it upward. showMessage binds the data and runs the show
 * animation, while touches scroll the content and a Scroller fling, finished in computeScroll,
 * either snaps it back or starts the hide animation. The flags animating, visible, touching and
 * dragging are shared by every path and gate whether a new show or hide may start. runAfterHide
 * lets callers queue work that runs only once the banner is out of view, retrying every 500 ms
 * while a touch or animation is in progress.
 */
package com.evdarex.sliao.ui.main.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import chat.topmessage.MessageBundle;

import com.lsx.siyu.R;

import app.display.GlideHelper;

import app.config.ActivityNavigator;

public class MainUserMessageFloating extends FrameLayout {
    public ImageView avatarView;
    public TextView nameView;
    public TextView messageView;

    public Scroller scroller;
    public int savedScrollY;
    public float lastTouchY;
    public boolean dragging = false;
    public VelocityTracker velocityTracker;

    public boolean animating = false;
    public boolean visible = false;
    public ObjectAnimator showAnimator;
    public ObjectAnimator hideAnimator;
    public boolean touching = false;
    public Runnable pendingAction;

    public UserHideCallback userHideCallback;

    // Reason of the running hide animation; read by the shared listener
    private boolean hiddenByUser;

    /**
     * Invoked only when a hide started with hidOnPurpose true has finished, not for hides
     * requested through runAfterHide.
     */
    public interface UserHideCallback{
        void onUserHide();
    }

    public void setUserHideCallBack(UserHideCallback callBack){
        this.userHideCallback = callBack;
    }
    public MainUserMessageFloating(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final void initViews(Context context) {
        scroller = new Scroller(context);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.app_user_message_floating_main, this);
        avatarView = contentView.findViewById(R.id.iv_user_avatar);
        nameView = contentView.findViewById(R.id.tv_user_name);
        messageView = contentView.findViewById(R.id.tv_message);
        // Starts hidden so the first animateIn can slide it in from above.
        setVisibility(INVISIBLE);
    }

    /**
     * 显示消息通知
     * @param message 消息内容
     */
    public void showMessage(MessageBundle message) {
        bindData(message);
        animateIn();
    }

    public final void animateIn() {
        // A call while any animation runs or while already shown is dropped; the data bound by
        // showMessage still replaces the visible text.
        if (animating) {
            return;
        }
        if (visible) {
            return;
        }
        setVisibility(VISIBLE);
        // Clears any scroll offset left by an earlier drag before the banner slides back in.
        this.scrollTo(0, 0);
        if (showAnimator == null) {
            // Built once, so the start offset uses the measured height at the first call; later
            // height changes do not alter it.
            showAnimator = ObjectAnimator.ofFloat(MainUserMessageFloating.this, "translationY", -getMeasuredHeight(), 0);
            showAnimator.setDuration(500);
            showAnimator.setInterpolator(new DecelerateInterpolator());
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animating = true;
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animating = false;
                    visible = true;
                }

            });
        }
        showAnimator.start();
    }

    public final void bindData(MessageBundle message) {
        GlideHelper.getInstance().loadImage(getContext(), message.getUser().getPortrait(), avatarView, null);
        nameView.setText(message.getUser().getNickName());
        messageView.setText(message.getText());
        // Rebinding replaces the click listener, so a tap opens the chat of the most recently
        // shown sender.
        setOnClickListener(v -> openChat(message, v));
    }

    public void openChat(MessageBundle message, View view) {
        // Assumes the hosting context is a FragmentActivity; any other context fails the cast.
        ActivityNavigator.getInstance().openPrivateChat((FragmentActivity) getContext(), message.getUser().getUserId(), false);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int scrollY = scroller.getCurrY();
            // A savedScrollY of 0 means no earlier fling frame has been seen: the first frame
            // scrolls to the fling position and requests another pass, and the second compares the
            // two positions.
            if (savedScrollY == 0) {
                savedScrollY = scrollY;
                this.scrollTo(0, scrollY);
                postInvalidate();
            } else {
                int delta = savedScrollY - scrollY;
                // A drop in scroll since the saved frame (content moving back down) while idle
                // snaps it back to rest; any other case hides the banner as a user dismissal.
                if (delta > 0 && !animating) {
                    this.scrollTo(0, 0);
                } else {
                    animateOut(true);

                }
                savedScrollY = 0;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float nowY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float dif = nowY - lastTouchY;
                // A lastTouchY of 0 means no previous point, so the first MOVE after DOWN only
                // records the position; jitter of 5 px or less is ignored.
                if (lastTouchY != 0 && Math.abs(dif) > 5) {
                    int deltaY = (int) dif;
                    int y = this.getScrollY();
                    //根据移动值做动作
                    if (y - deltaY > 0 && !animating) {
                        velocityTracker.addMovement(event);
                        this.scrollBy(0, -deltaY);
                        dragging = true;
                    }
                }
                lastTouchY = nowY;
                break;
            case MotionEvent.ACTION_UP:
                // Every event is consumed, so a tap must be turned into a click here; a gesture
                // that dragged does not count as a click.
                if (!dragging && nowY < getBottom()) {
                    performClick();
                }
            // UP falls through on purpose so both UP and CANCEL reset the drag state and recycle
            // the tracker.
            case MotionEvent.ACTION_CANCEL:
                finishDrag();
                break;
        }
        return true;
    }

    public final void finishDrag(){
        if (dragging) {
            // Velocity in pixels per second. An upward flick of -1000 gives launchY 400, and the
            // fling is clamped to a range of -200 to 200 on each axis.
            velocityTracker.computeCurrentVelocity(1000);
            int initialVelocity = (int) velocityTracker.getYVelocity();
            int launchY = -(int) (initialVelocity * 0.4);
            scroller.forceFinished(true);
            scroller.fling(this.getScrollX(), this.getScrollY(), 0, launchY, -200, 200, -200, 200);

            // Dragging past a quarter of the height dismisses the banner: with a height of 200
            // that is any scrollY above 50.
            if (getScrollY() > Math.abs((getTop() - getBottom()) / 4)) {
                animateOut(true);
            } else {
                if (!scroller.computeScrollOffset() && !animating) {
                    this.scrollTo(0, 0);
                }
            }
        }
        dragging = false;
        touching = false;
        lastTouchY = 0;
        // Releases the tracker obtained on ACTION_DOWN; a new one is obtained on the next DOWN.
        velocityTracker.recycle();
    }

    public void runAfterHide(Runnable action) {
        // While a touch or animation is in progress the request is retried after 500 ms, repeating
        // until the banner is idle.
        if (touching || animating) {
            postDelayed(() -> {
                retryAction(action);
            }, 500);
        } else if (!visible) {
            action.run();
        } else {
            pendingAction = action;
            // Hides with hidOnPurpose false so the hide listener runs pendingAction instead of the
            // user-hide callback.
            animateOut(false);
        }
    }

    private void retryAction(Runnable action) {
        runAfterHide(action);
    }

    public final void animateOut(boolean hidOnPurpose) {
        if (animating) {
            return;
        }
        if (!visible) {
            return;
        }
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(MainUserMessageFloating.this, "translationY", 0, -getMeasuredHeight());
            hideAnimator.setDuration(500);
            hideAnimator.setInterpolator(new AccelerateInterpolator());
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animating = false;
                    visible = false;
                    // A user dismissal notifies the callback; a hide requested by runAfterHide
                    // runs and then clears the queued action.
                    if (hiddenByUser) {
                        if (userHideCallback != null){
                            userHideCallback.onUserHide();
                        }
                    } else {
                        if (pendingAction != null) {
                            pendingAction.run();
                            pendingAction = null;
                        }
                    }
                    setVisibility(INVISIBLE);
                }
            });
        }
        hiddenByUser = hidOnPurpose;
        hideAnimator.start();
    }

    @Override
    public boolean performClick() {
        // Refuses clicks while a drag is in progress so a swipe does not also open the chat.
        if (dragging) {
            return false;
        }
        return super.performClick();
    }

    public void reset() {
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        animating = false;
        visible = false;
        setTranslationY(0);
        setVisibility(INVISIBLE);
        // A pending action from runAfterHide is run here, since no hide animation will reach its
        // end listener to run it.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }
}
