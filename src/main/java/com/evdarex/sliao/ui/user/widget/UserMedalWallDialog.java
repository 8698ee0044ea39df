/*
 * Displays one medal from the medal wall, with its icon, name and description, plus an optional
 * worn marker, and closes on the close icon.
 */
package com.evdarex.sliao.ui.user.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.beans.MedalPage;
import app.display.GlideHelper;

import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

public class UserMedalWallDialog extends BaseDialog {

    public ImageView closeButton;
    public ImageView medalIcon;
    public TextView medalName;
    public TextView medalDesc;
    public TextView stateText;

    public final MedalPage.MedalSlot medal;
    /**
     * When false, stateText keeps the visibility set in the layout and the worn flag is ignored.
     */
    public final boolean showState;

    public UserMedalWallDialog(Activity activity, MedalPage.MedalSlot medal, boolean showState) {
        super(activity);
        this.medal = medal;
        this.showState = showState;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_user_medal_wall;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);

        medalIcon = findViewById(R.id.iv_medal_icon);
        medalName = findViewById(R.id.tv_medal_name);
        medalDesc = findViewById(R.id.tv_medal_desc);
        stateText = findViewById(R.id.tv_state);
        closeButton = findViewById(R.id.iv_close);

        closeButton.setOnClickListener(this::onCloseClicked);

        // Assumes medal and its inner medal are non-null. The 0 placeholder argument is passed to
        // GlideHelper as given.
        GlideHelper.getInstance().loadWithPlaceholder(getContext(), medal.getMedal().getIcon(), medalIcon, 0, null);
        medalName.setText(medal.getMedal().getName());
        medalDesc.setText(medal.getMedal().getDesc());
        if (showState) {
            // The marker shows only for a medal that is being worn.
            stateText.setVisibility(medal.getWorn() ? View.VISIBLE : View.GONE);
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }
}
