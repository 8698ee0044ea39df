// Stand-in: BasePopup's QuickPopup (shown with showPopupWindow(anchor)): a popup of the builder's layout, size and gravity whose configured views run their click listeners.
package razerdp.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.popup.PopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.basepopup.BasePopupWindow;

public class QuickPopup extends BasePopupWindow {
    public final PopupBuilder builder;

    public QuickPopup(Context context, PopupBuilder builder) {
        super(context);
        this.builder = builder;
        apply(builder.getConfig());
    }

    public QuickPopup(Fragment fragment, PopupBuilder builder) {
        super(fragment);
        this.builder = builder;
        apply(builder.getConfig());
    }

    public QuickPopup(Dialog dialog, PopupBuilder builder) {
        this(dialog.getContext(), builder);
    }

    private void apply(QuickPopupConfig config) {
        setWidth(config.width);
        setHeight(config.height);
        setPopupGravity(config.gravity);
        if (config.contentViewLayoutid != 0) setContentView(config.contentViewLayoutid);
        for (int i = 0; i < config.clicks.size(); i++) {
            int id = config.clicks.keyAt(i);
            View.OnClickListener listener = config.clicks.valueAt(i);
            boolean dismiss = Boolean.TRUE.equals(config.dismissOnClick.get(id));
            View view = findViewById(id);
            if (view == null) continue;
            view.setOnClickListener(v -> {
                if (listener != null) listener.onClick(v);
                if (dismiss) dismiss();
            });
        }
    }
}
