/*
 * A draggable floating card that shows a conversation item. Dragging uses the same 5 px threshold,
 * clamp and edge jump as FloatingButton. The card holds two item views in itemViews. setMessage
 * fills the view that is about to come in, and animateSwap then slides the pair by 45 dp and flips
 * swapped when the slide is done. While animating is true, setMessage ignores new items, so any
 * item that arrives during the slide or the pause after it is dropped. A null item clears both
 * views and hides the card.
 */
package com.evdarex.sliao.ui.home.widget;

import com.blankj.utilcode.util.ScreenUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.conversation.ConversationItem;

import app.display.DensityUtils;
import app.display.GlideHelper;

import com.lsx.siyu.R;

import java.util.List;

public class HomeFloatingButton extends FrameLayout {

    public interface Listener {
    }

    /**
     * These are the same drag fields as in FloatingButton. swapped chooses which of the two item
     * views is filled and brought in next (index 1 when true, index 0 when false). animating stays
     * true for the whole swap and makes setMessage return early.
     */
    public int posX, posY, lastRawX, lastRawY, rawX, rawY;
    public boolean dragged;
    public RectF moveArea;
    public List<View> itemViews;
    public ConversationItem message;
    public boolean swapped, animating;

    /**
     * Plays a 500 ms accelerating slide of both views, then a 1500 ms pause, one after the other.
     * The swap, and the animating lock with it, therefore lasts 2000 ms.
     */
    public final void animateSwap() {
        animating = true;
        View migrate = itemViews.get(swapped ? 0 : 1);
        View comePart = itemViews.get(swapped ? 1 : 0);
        // The leaving view rises from its resting place to 45 dp above it. At the same time the
        // incoming view rises from 45 dp below into its resting place.
        ObjectAnimator migrateAnim = ObjectAnimator.ofFloat(migrate, "translationY", new float[]{0, -DensityUtils.dpToPx(45.0F)});
        ObjectAnimator comePartAnim = ObjectAnimator.ofFloat(comePart, "translationY", new float[]{DensityUtils.dpToPx(45.0F), 0});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(migrateAnim, comePartAnim);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(500);
        // An animator from 1 to 1 changes nothing and serves only as a timed pause in the
        // sequence.
        ValueAnimator delayAnim = ValueAnimator.ofInt(1, 1);
        delayAnim.setDuration(1500);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playSequentially(animatorSet, delayAnim);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                // Flips which view is filled next and lets setMessage accept items again.
                swapped = !swapped;
                animating = false;
                // no listener is kept to receive the message
                throw null;
            }
        });
        animSet.start();
    }

    /**
     * Clamps the position into moveArea and applies it as the left and top margins; moveArea must
     * be non-null.
     */
    public final void moveTo(int x, int y) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.setMargins((int) Math.min(Math.max(x, moveArea.left), moveArea.right - getWidth()),
                (int) Math.min(Math.max(y, moveArea.top), moveArea.bottom - getHeight()), 0, 0);
        setLayoutParams(layoutParams);
    }

    public ConversationItem getMessage() {
        return message;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Unlike FloatingButton, this handler never asks ancestors to stop intercepting the
            // gesture.
            case MotionEvent.ACTION_DOWN: {
                if (moveArea == null) {
                    moveArea = new RectF(0, 0, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                }
                posX = getLeft();
                posY = getTop();
                lastRawX = Math.round(ev.getRawX());
                lastRawY = Math.round(ev.getRawY());
                dragged = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                rawX = Math.round(ev.getRawX());
                rawY = Math.round(ev.getRawY());
                int offsetX = rawX - lastRawX;
                int offsetY = rawY - lastRawY;
                posX += offsetX;
                posY += offsetY;
                lastRawX = rawX;
                lastRawY = rawY;
                // Moves of 5 px or less are added to the position without moving the view or
                // counting as a drag.
                if (Math.abs(offsetX) > 5 || Math.abs(offsetY) > 5) {
                    moveTo(posX, posY);
                    dragged = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (dragged) {
                    // Jumps to the right edge if the last touch point was right of moveArea's
                    // centre; otherwise it goes to the left edge.
                    moveTo(rawX > moveArea.centerX() ? (int) moveArea.right - getWidth() : 0, posY);
                } else {
                    // no listener is kept to receive the tap
                    throw null;
                }
                break;
            }
        }
        // Returns true for every action, so this view keeps receiving the rest of the gesture.
        return true;
    }

    public void setListener(Listener listener) {
    }

    public void setMessage(ConversationItem message) {
        // During a swap the whole call is ignored, so the message field also keeps its older
        // value.
        if (animating) {
            return;
        }
        this.message = message;
        if (message != null) {
            setVisibility(VISIBLE);
            // Picks the view with the same swapped index that animateSwap will bring in, so the
            // new content is the part that slides into place.
            View itemView = itemViews.get(swapped ? 1 : 0);
            TextView tvName = itemView.findViewById(R.id.tv_name);
            TextView tvContext = itemView.findViewById(R.id.tv_context);
            tvName.setText(message.getShowName());
            tvContext.setText(message.getSummary());
            // Loads the portrait at 31 dp square into the avatar, using the given mipmap as the
            // fallback image.
            GlideHelper.getInstance().loadSized(getContext(), message.getPortrait(), itemView.findViewById(R.id.iv_avatar),
                    R.mipmap.app_today_star_moren, DensityUtils.dpToPx(31.0F), DensityUtils.dpToPx(31.0F), null);
            animateSwap();
        } else {
            // Empties the name, summary and avatar of both item views before hiding the card, so
            // no older content is left behind.
            for (View itemView : itemViews) {
                ((TextView) itemView.findViewById(R.id.tv_name)).setText(null);
                ((TextView) itemView.findViewById(R.id.tv_context)).setText(null);
                GlideHelper.getInstance().clearImage(getContext(), itemView.findViewById(R.id.iv_avatar));
                ((ImageView) itemView.findViewById(R.id.iv_avatar)).setImageDrawable(null);
            }
            setVisibility(GONE);
        }
    }

    public void setMoveArea(RectF moveArea) {
        this.moveArea = moveArea;
    }

    protected HomeFloatingButton() {
        super(null);
    }

}
