/*
 * A plain View used as a popup's background layer, configured from a BasePopupHelper. create
 * builds the view and binds it in one step. bind either hides the view or stores the helper and
 * paints its background, and applyBackground later repaints from the stored helper.
 */
package app.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 背景
 */
public class PopupBackgroundView extends View {
    public razerdp.basepopup.BasePopupHelper config;

    public PopupBackgroundView(Context context) {
        this(context, null);
    }

    public PopupBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static PopupBackgroundView create(Context context, razerdp.basepopup.BasePopupHelper bgConfig) {
        PopupBackgroundView v = new PopupBackgroundView(context);
        v.bind(context, bgConfig);
        return v;
    }

    /**
     * 清除配置
     */
    public void clearConfig() {
        this.config = null;
    }

    /**
     * 绑定配置
     */
    public final void bind(Context context, razerdp.basepopup.BasePopupHelper bgConfig) {
        // When PopupUtils rejects the helper's background, the view is hidden and any earlier
        // config is kept, so applyBackground would still use the old helper.
        if (app.popup.PopupUtils.isInvalidBackground(bgConfig.getPopupBackground())) {
            setVisibility(View.GONE);
            return;
        }
        this.config = bgConfig;
        setVisibility(View.VISIBLE);
        utils.ViewUtils.setBackground(this, bgConfig.getPopupBackground());

    }

    /**
     * Does nothing before bind has stored a helper or after clearConfig.
     */
    public void applyBackground() {
        if (config != null) {
            setBackground(config.getPopupBackground());
        }
    }
}
