/*
 * When an animation ends, puts the view returned by AlbumEditTouchCallback.getDragView back to
 * rest: no rotation, scale of 1 on both axes and zero Z translation.
 */
package com.evdarex.sliao.ui.user;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class RotationResetListener extends AnimatorListenerAdapter {
    public final AlbumEditTouchCallback touchCallback;

    public RotationResetListener(AlbumEditTouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The view is fetched again for each property, so whatever view the callback holds when
        // the animation ends is the one that gets reset.
        AlbumEditTouchCallback.getDragView(touchCallback).setRotation(0f);
        AlbumEditTouchCallback.getDragView(touchCallback).setScaleY(1f);
        AlbumEditTouchCallback.getDragView(touchCallback).setScaleX(1f);
        AlbumEditTouchCallback.getDragView(touchCallback).setTranslationZ(0f);
    }
}
