/*
 * Builds a small clickable chat-input button in code. It has a full-size background image and a
 * 27dp badge image laid over it. The badge is shown only when gift is true. It is shifted 9dp
 * above the top, and after the first layout it is moved sideways based on the background's shape.
 * Clicks on the container are wrapped in a ThrottledClickListener around the caller's listener.
 * The static helpers expose the views and forward clicks to a listener only when it is non-null.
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

public class ChatInputBadgeButton {

    public final FrameLayout container;
    public final ImageView badgeView;

    public ChatInputBadgeButton(ComponentActivity activity, boolean gift, View.OnClickListener onClickListener) {
        container = new FrameLayout(activity);
        ImageView bgView = new ImageView(activity);
        bgView.setImageResource(R.mipmap.app_chat_input_wechat);
        container.addView(bgView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        badgeView = new ImageView(activity);
        badgeView.setImageResource(R.mipmap.app_chat_input_wechat_view);
        badgeView.setVisibility(gift ? View.VISIBLE : View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(27.0F), DensityUtils.dpToPx(27.0F));
        // The negative top margin pushes the badge partly above the container, which is why
        // clipping is switched off in the layout callback.
        layoutParams.topMargin = -DensityUtils.dpToPx(9.0F);
        container.addView(badgeView, layoutParams);


        //这里微调一下位置  view宽高不相等导致的展示有问题
        bgView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so the adjustment runs only on the first
                // layout pass and not on every later relayout.
                bgView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 提高裁剪限制
                ViewGroup parent = (ViewGroup) container.getParent();
                // Clipping is turned off on the parent and grandparent so the part of the badge
                // outside the container stays visible.
                if (parent != null) {
                    parent.setClipChildren(false);
                    ViewGroup parent2 = (ViewGroup) parent.getParent();
                    parent2.setClipChildren(false);
                }

                // Half of the extra width over height. For example, a 120px by 80px background
                // gives 20, and the badge's start margin becomes 20px plus 17dp.
                int padding = (bgView.getWidth() - bgView.getHeight()) / 2;

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) badgeView.getLayoutParams();
                layoutParams.setMarginStart(padding + DensityUtils.dpToPx(17.0F));
                badgeView.setLayoutParams(layoutParams);

            }
        });
        container.setOnClickListener(new ThrottledClickListener(onClickListener));
    }

    public static void dispatchClick(View.OnClickListener listener, View view) {
        notifyListener(listener, view);
    }

    public static FrameLayout getContainer(ChatInputBadgeButton button) {
        return button.container;
    }

    public static ImageView getBadgeView(ChatInputBadgeButton button) {
        return button.badgeView;
    }

    /**
     * Forwards the click only when a listener exists; dispatchClick goes through here too.
     */
    public static void notifyListener(View.OnClickListener listener, View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    public View getView() {
        return container;
    }

}
