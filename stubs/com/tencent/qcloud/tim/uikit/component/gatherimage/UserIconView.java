// Stand-in for Tencent IM UI kit's UserIconView (not served by any registry): a group's icon; shows the first of its
// members' pictures (Glide loads it) instead of compositing them.
package com.tencent.qcloud.tim.uikit.component.gatherimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class UserIconView extends FrameLayout {
    private final ImageView imageView;

    public UserIconView(Context context) {
        this(context, null);
    }

    public UserIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIconUrls(List<Object> iconUrls) {
        if (iconUrls == null || iconUrls.isEmpty()) {
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(this).load(iconUrls.get(0)).into(imageView);
    }
}
