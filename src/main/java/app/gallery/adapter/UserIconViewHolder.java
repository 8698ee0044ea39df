/*
 * Holds the UserIconView found under R.id.userIcon in an inflated cell, so IconGroupAdapter can
 * bind a group to it without searching again.
 */
package app.gallery.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lsx.siyu.R;

import com.tencent.qcloud.tim.uikit.component.gatherimage.UserIconView;

public class UserIconViewHolder extends RecyclerView.ViewHolder {
    public UserIconView iconView;
    public UserIconViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.userIcon);
    }
}
