/*
 * Video variant of the matching screen: it supplies the video layout and status view id, binds the
 * shared view fields by id, and leaves the wiring to the base class. The match type itself still
 * comes from the launching extras.
 */
package com.evdarex.sliao.ui.call.view;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.lsx.siyu.R;

public class VideoMatchActivity extends CallMatchActivity {

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_video_match;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // All fields are bound before super.initView, because the base class attaches click
        // listeners to them there.
        returnImage = findViewById(R.id.iv_return);
        avatarImage = findViewById(R.id.iv_avatar);
        matchButton = findViewById(R.id.btn_match);
        cancelButton = findViewById(R.id.btn_cancel_match);
        apertureImage = findViewById(R.id.iv_avatar_aperture);
        stateTipText = findViewById(R.id.tv_state_tip);
        stateTipText2 = findViewById(R.id.tv_state_tip2);
        super.initView(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate already sets FLAG_SECURE; setting it again here keeps this window
        // marked secure.
        super.onCreate(savedInstanceState);
        //此wd一经设置，app就不再截屏了
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
    }
}
