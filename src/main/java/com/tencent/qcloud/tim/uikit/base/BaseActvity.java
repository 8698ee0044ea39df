/*
 * Base activity that, on creation, styles the system bars: it clears translucent navigation,
 * colors the status and navigation bars from shared resource colors, and turns on light mode for
 * both bars.
 */
package com.tencent.qcloud.tim.uikit.base;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import resources.ResourceColors;

public class BaseActvity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(getResources().getColor(ResourceColors.statusBarColor));
        getWindow().setNavigationBarColor(getResources().getColor(ResourceColors.navigationBarColor));
        // The current visibility flags are read and OR-ed with the two light flags, so any flags
        // already set are kept.
        int flag = getWindow().getDecorView().getSystemUiVisibility();
        flag = flag | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        flag = flag | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        getWindow().getDecorView().setSystemUiVisibility(flag);
    }
}
