/*
 * Describes the bubble popup for the intimacy guide: its offsets, arrow settings and content
 * layout.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.display.DensityUtils;
import app.popup.BubblePopupConfig;

import com.lsx.siyu.R;

public class IntimacyGuideConfig implements BubblePopupConfig {

    public final Context context;

    public IntimacyGuideConfig(Context context) {
        this.context = context;
    }

    /**
     * Offsets are negative dp converted to pixels with this context's density, so the bubble
     * shifts 6dp and 4dp from its anchor on every screen.
     */
    @Override
    public int getOffsetX() {
        return -DensityUtils.dpToPxFor(context, 6.0F);
    }

    @Override
    public int getOffsetY() {
        return -DensityUtils.dpToPxFor(context, 4.0F);
    }

    @Override
    public int getArrowPosition() {
        return 4;
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated with no parent, so the popup code decides the layout parameters.
        return inflater.inflate(R.layout.app_widget_intimacy_guide, null);
    }

    @Override
    public int getArrowSize() {
        return 16;
    }
}
