/*
 * Builds a gift button as a FrameLayout that stacks a gift icon filling it, a hidden discount
 * badge and a hidden 27dp "new" image. Both badges are lifted 9dp above the top edge. After the
 * first layout it turns off clipping in the two enclosing layouts so the lifted badges stay
 * visible, and shifts the badges sideways to follow the icon. The container, both badges and the
 * click listener are handed to GiftDiscountController; this class itself never changes the badges'
 * visibility.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;

import app.display.DensityUtils;

import com.lsx.siyu.R;
import com.evdarex.sliao.ui.message.widget.DiscountView;

public class GiftIconBadge {
    public final FrameLayout container;
    public final DiscountView discountBadge;
    public final ImageView newBadge;

    public GiftIconBadge(ComponentActivity lifecycleOwner, View.OnClickListener clickListener) {
        container = new FrameLayout(lifecycleOwner);
        ImageView giftIcon = new ImageView(lifecycleOwner);
        giftIcon.setImageResource(R.mipmap.app_chat_input_gift);
        container.addView(giftIcon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        discountBadge = new DiscountView(lifecycleOwner);
        discountBadge.setVisibility(View.GONE);
        FrameLayout.LayoutParams giftLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A negative top margin lifts the badge above the container; it only shows because
        // clipping is turned off after layout.
        giftLp.topMargin = -DensityUtils.dpToPx(9.0f);
        container.addView(discountBadge, giftLp);

        newBadge = new ImageView(lifecycleOwner);
        newBadge.setImageResource(R.mipmap.app_chat_input_gift_new);
        newBadge.setVisibility(View.GONE);
        FrameLayout.LayoutParams newLp = new FrameLayout.LayoutParams(DensityUtils.dpToPx(27.0f), DensityUtils.dpToPx(27.0f));
        newLp.topMargin = -DensityUtils.dpToPx(9.0f);
        container.addView(newBadge, newLp);

        giftIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the adjustment runs on the first layout pass only.
                giftIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Let the badges draw outside the icon's parents
                ViewGroup rowView = (ViewGroup) container.getParent();
                if (rowView != null) {
                    rowView.setClipChildren(false);
                    ViewGroup chatInputView = (ViewGroup) rowView.getParent();
                    chatInputView.setClipChildren(false);
                }
                // Half of the icon's extra width over its height. For example, a 60×40 px icon
                // gives 10 px, so each badge's start margin becomes 17dp plus 10 px. An icon
                // taller than it is wide gives a negative offset.
                int offset = (giftIcon.getWidth() - giftIcon.getHeight()) / 2;
                ViewGroup.MarginLayoutParams discountBadgeLp = (FrameLayout.LayoutParams) discountBadge.getLayoutParams();
                discountBadgeLp.setMarginStart(DensityUtils.dpToPx(17.0f) + offset);
                discountBadge.setLayoutParams(discountBadgeLp);

                ViewGroup.MarginLayoutParams newBadgeLp = (FrameLayout.LayoutParams) newBadge.getLayoutParams();
                newBadgeLp.setMarginStart(offset + DensityUtils.dpToPx(17.0f));
                newBadge.setLayoutParams(newBadgeLp);
            }
        });

        new GiftDiscountController(lifecycleOwner, container, discountBadge, newBadge, clickListener);
    }

    public View getView() {
        return container;
    }
}
