// Stand-in for FaceUnity's beauty control panel (com.faceunity.nama.ui, a renderer's UI; not served).
package com.faceunity.nama.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.beauty.BeautyModeController;

/**
 * A row of tabs, one a beauty group (skin, shape, style, sticker, filter, body); tapping a tab
 * switches the bound controller to that group.
 */
public class FaceUnityView extends LinearLayout {
    private static final String[] TABS = {"Skin", "Shape", "Style", "Sticker", "Filter", "Body"};
    private BeautyModeController controller;

    public FaceUnityView(Context context) {
        this(context, null);
    }

    public FaceUnityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xFF262626); // opaque, as the SDK's panel: the room's controls don't show through
        setClickable(true); // a tap on the panel stays on it, not on the controls it covers
        for (int i = 0; i < TABS.length; i++) {
            final int mode = i;
            TextView tab = new TextView(context);
            tab.setText(TABS[i]);
            tab.setTextColor(Color.WHITE);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(v -> {
                if (controller != null) controller.setMode(mode);
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Binds the panel to the controller its tabs drive. */
    public void ARU(BeautyModeController controller) {
        this.controller = controller;
    }
}
