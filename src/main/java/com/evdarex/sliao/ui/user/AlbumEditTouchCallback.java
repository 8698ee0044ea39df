/*
 * Runs the drag-and-drop behaviour of the album editing grid. When a drag starts it hides the
 * confirm button and album view, shows the delete hint, and lays a floating copy of the held photo
 * (dragView) over the root layout; the copy follows the item on every draw and wobbles. Moving in
 * or out of the drop area swaps the hint's text and icon. onDragEnd deletes the photo at the given
 * position, and onItemMoved reorders it; each change goes to the adapter at once and to the
 * repository as an unwaited request. dragView and animatorSet are created on first use and reused
 * on later drags.
 */
package com.evdarex.sliao.ui.user;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.display.DensityUtils;
import app.display.GlideHelper;
import app.display.LayoutUtils;
import app.display.ViewLocationUtils;
import app.peltelor.repository.SelfRepository;
import app.usermodel.SelectablePhotoBean;
import app.wechat.ItemDragCallback;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.Collections;
import java.util.List;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import schedulers.SchedulerProvider;

import functions.ActionUtil;

public class AlbumEditTouchCallback implements ItemDragCallback.DragListener {

    /**
     * Gives access to the delete hint, adapter, root layout and other views through static
     * accessors, and is the lifecycle scope that disposes the repository requests.
     */
    public final UserAlbumEditActivity activity;
    /**
     * Null until the first drag starts; it is then added once to the root layout and only toggled
     * between VISIBLE and GONE, never replaced.
     */
    public View dragView;
    /**
     * Built on the first startPulseAnimation call and reused afterward, so it keeps animating the
     * same dragView.
     */
    public AnimatorSet animatorSet;

    public AlbumEditTouchCallback(UserAlbumEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Static accessor for the overlay; returns null before any drag has started.
     */
    public static View getDragView(AlbumEditTouchCallback callback) {
        return callback.dragView;
    }

    @Override
    public void onDropAreaChanged(boolean inDropArea) {
        // Inside the drop area the hint shows delete_tip with icon2, outside it shows delete_tip2
        // with the plain icon; the zeros leave the other three compound drawable sides empty.
        if (inDropArea) {
            UserAlbumEditActivity.getDeleteText(activity).setText(R.string.app_activity_user_album_edit_delete_tip);
            UserAlbumEditActivity.getDeleteText(activity).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.app_user_album_edit_delete_icon2, 0, 0);
        } else {
            UserAlbumEditActivity.getDeleteText(activity).setText(R.string.app_activity_user_album_edit_delete_tip2);
            UserAlbumEditActivity.getDeleteText(activity).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.app_user_album_edit_delete_icon, 0, 0);
        }
    }

    @Override
    public void onDragEnd(int position) {
        // The item is read before the adapter removal, because after removal getItem(position)
        // would return the next photo.
        SelectablePhotoBean photo = UserAlbumEditActivity.getAlbumAdapter(activity).getItem(position);
        // The request's result is ignored and errors go to the shared ErrorConsumer; with no
        // observeOn, both callbacks run on the io thread.
        SelfRepository.getInstance()
                .deleteUserPhotos(Collections.singletonList(photo.getId()))
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(ActionUtil.emptyConsumer(), ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::onError);
        // Removal happens right away, without waiting for the server call to succeed.
        UserAlbumEditActivity.getAlbumAdapter(activity).remove(position);
    }

    @Override
    public void onItemMoved(RecyclerView.ViewHolder srcHolder, int srcPosition, RecyclerView.ViewHolder targetHolder, int targetPosition) {
        // A move onto its own index would send a request and a notify for nothing.
        if (srcPosition == targetPosition) {
            return;
        }

        // Read before the list is reordered so the id belongs to the dragged photo.
        SelectablePhotoBean src = UserAlbumEditActivity.getAlbumAdapter(activity).getItem(srcPosition);
        SelfRepository.getInstance()
                .movePhoto(src.getId(), targetPosition)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity)))
                .subscribe(ActionUtil.emptyConsumer(), ((ErrorConsumer) ServiceLocator.get(ErrorConsumer.class))::onError);

        // move the data
        List<SelectablePhotoBean> data = UserAlbumEditActivity.getAlbumAdapter(activity).getData();
        // Remove then insert yields the target index in both directions: [A,B,C,D] with src 0,
        // target 2 becomes [B,C,D] and then [B,C,A,D], so A ends at index 2.
        data.add(targetPosition, data.remove(srcPosition));
        // Reports a single move, so the RecyclerView animates it instead of rebinding the list.
        UserAlbumEditActivity.getAlbumAdapter(activity).notifyItemMoved(srcPosition, targetPosition);
    }

    @Override
    public void onItemDrawn(RecyclerView.ViewHolder viewHolder, float moveX, float moveY, int actionState) {
        // 拖拽中时让 DragView 跟随条目位置
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && dragView != null) {
            // Finds the held item's offset within the root layout; placing dragView there on each
            // draw keeps the copy over the item.
            int[] location = ViewLocationUtils.convertOffset(viewHolder.itemView, UserAlbumEditActivity.getRootLayout(activity), new int[]{0, 0});
            LayoutUtils.setX(dragView, location[0]);
            LayoutUtils.setY(dragView, location[1]);
        }
    }

    @Override
    public void onStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // A drag state with no holder has nothing to copy, so the views are left as they are.
            if (viewHolder == null) {
                return;
            }
            // INVISIBLE rather than GONE keeps the button's and album's layout space while the
            // drag runs; the idle branch restores them.
            UserAlbumEditActivity.getConfirmButton(activity).setVisibility(View.INVISIBLE);
            UserAlbumEditActivity.getAlbumView(activity).setVisibility(View.INVISIBLE);
            UserAlbumEditActivity.getDeleteText(activity).setVisibility(View.VISIBLE);
            // 初始化拖拽图片
            if (dragView == null) {
                // Inflated without a parent, then given a 106dp square whose left and top are
                // constrained to the parent (id 0), so setX/setY below position it from the root's
                // top-left.
                dragView = View.inflate(activity, R.layout.app_item_user_album_image, null);
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(DensityUtils.dpToPx(106.0F), DensityUtils.dpToPx(106.0F));
                layoutParams.leftToLeft = 0;
                layoutParams.topToTop = 0;
                UserAlbumEditActivity.getRootLayout(activity).addView(dragView, layoutParams);
            }
            // 设置图片位置
            int[] location = ViewLocationUtils.convertOffset(viewHolder.itemView, UserAlbumEditActivity.getRootLayout(activity), new int[]{0, 0});
            LayoutUtils.setX(dragView, location[0]);
            LayoutUtils.setY(dragView, location[1]);

            // The item layout holds both an add placeholder and a cover image; showing only the
            // cover makes the copy look like a photo tile.
            dragView.findViewById(R.id.iv_add_image).setVisibility(View.GONE);
            dragView.findViewById(R.id.iv_image_and_video_cover).setVisibility(View.VISIBLE);

            // Loads the dragged item's url into the cover at the overlay's own 106dp size, with
            // app_tx_moren as the placeholder.
            GlideHelper.getInstance().loadSized(activity,
                    UserAlbumEditActivity.getAlbumAdapter(activity).getItem(viewHolder.getBindingAdapterPosition()).getUrl(),
                    dragView.findViewById(R.id.iv_image_and_video_cover),
                    R.mipmap.app_tx_moren,
                    DensityUtils.dpToPx(106.0F),
                    DensityUtils.dpToPx(106.0F),
                    null);

            dragView.setVisibility(View.VISIBLE);

            // Started last, so the pulse runs on a view that is already visible and in place.
            startPulseAnimation();
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            UserAlbumEditActivity.getConfirmButton(activity).setVisibility(View.VISIBLE);
            UserAlbumEditActivity.getAlbumView(activity).setVisibility(View.VISIBLE);
            UserAlbumEditActivity.getDeleteText(activity).setVisibility(View.INVISIBLE);
            // Idle can arrive before any drag has created the overlay.
            if (dragView != null) {
                // GONE hides the copy but leaves it in the root layout for the next drag.
                dragView.setVisibility(View.GONE);
                cancelPulseAnimation();
            }
        }
    }

    /**
     * 启动脉冲动画
     */
    public final void startPulseAnimation() {
        // Cancelling first makes a repeated start restart from the beginning.
        cancelPulseAnimation();
        if (animatorSet == null) {
            // Rotation runs 0, 2.5, 0, -2.5, 0 degrees over 300ms, about 75ms per step, repeating
            // forever, which gives the wobble.
            ObjectAnimator animator = ObjectAnimator.ofFloat(dragView, "rotation", 0, 2.5f, 0, -2.5f, 0f);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(300);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setRepeatMode(ObjectAnimator.RESTART);

            // Scale to 1.1 and lift to 10dp elevation each run once in 50ms; ofFloat with a single
            // value for z animates from the current z.
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(dragView, "scaleX", 1f, 1.1f);
            scaleXAnim.setInterpolator(new LinearInterpolator());
            scaleXAnim.setDuration(50);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(dragView, "scaleY", 1f, 1.1f);
            scaleYAnim.setInterpolator(new LinearInterpolator());
            scaleYAnim.setDuration(50);

            ObjectAnimator zAnim = ObjectAnimator.ofFloat(dragView, "z", DensityUtils.dpToPx(10.0F));
            zAnim.setInterpolator(new LinearInterpolator());
            zAnim.setDuration(50);

            animatorSet = new AnimatorSet();
            // The infinite rotation keeps the set running until cancelPulseAnimation cancels it.
            animatorSet.playTogether(animator, scaleYAnim, scaleXAnim, zAnim);
            animatorSet.addListener(new RotationResetListener(this));
        }
        animatorSet.start();
    }

    /**
     * 取消脉冲动画
     */
    public final void cancelPulseAnimation() {
        // Null if no drag has started yet.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
