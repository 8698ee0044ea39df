/*
 * A RecyclerView that, once its normal layout pass is done, pins an optional TextView to a fixed
 * band measured in dp. The TextView comes in through setDeleteAlbumTV or the public field. When
 * none is set, layout is exactly that of RecyclerView.
 */
package com.evdarex.sliao.ui.user.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.display.DensityUtils;

public class AlbumRecyclerView extends RecyclerView {
        public TextView deleteAlbumTV;

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            if (deleteAlbumTV != null){
                // This runs after super.onLayout, so these bounds are the last ones set in this
                // pass: left 0, top 20dp, right 375dp, bottom 70dp, which gives a band 375dp wide
                // and 50dp tall.
                deleteAlbumTV.layout(0, DensityUtils.dpToPx(20), DensityUtils.dpToPx(375), DensityUtils.dpToPx(70));
            }
        }

        public void setDeleteAlbumTV(TextView deleteAlbumTV) {
            this.deleteAlbumTV = deleteAlbumTV;
        }

        protected AlbumRecyclerView() {
            super(null);
        }

        public AlbumRecyclerView(Context context) {
            super(context);
        }

        public AlbumRecyclerView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public AlbumRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }
    }
