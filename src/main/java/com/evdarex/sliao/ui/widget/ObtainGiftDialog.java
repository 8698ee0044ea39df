/*
 * Shows a non-cancellable dialog announcing that the user received an item, with a title built
 * from a format string, one of three item names chosen by type, and the count.
 * applyWindowAttributes finds the views, fills the title, wires the close and go-to-game buttons
 * to the listener and starts the egg image's frame animation. The dialog never dismisses itself:
 * both buttons only call the listener registered with setListener, and with none registered they
 * do nothing.
 */
package com.evdarex.sliao.ui.widget;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lsx.siyu.R;
import com.evdarex.uikit.dialog.BaseDialog;

import neg0.CountFormatter;

/**
 * 获得礼物弹窗
 */
public class ObtainGiftDialog extends BaseDialog {

    public TextView titleView;
    public Button btnToGame;
    public ImageView closeView;
    public ImageView eggGameView;
    public OnGiftDialogListener listener;

    /**
     * Picks the item name in the title: 0 and 1 each have their own string, and any other value
     * uses the third string.
     */
    public final int type;
    public final int count;

    public ObtainGiftDialog(Activity activity,int type, int count) {
        super(activity);
        this.type = type;
        this.count = count;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_obtain_gift;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        titleView = findViewById(R.id.tv_title);
        btnToGame = findViewById(R.id.btn_to_game);
        closeView = findViewById(R.id.ibtn_close);
        eggGameView = findViewById(R.id.iv_egg_game);

        // 设置标题文本

        titleView.setText(CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_obtain_hammer_title_tips), type == 0 ? getContext().getString(R.string.app_dialog_obtain_hammer_title_tips_hammer) :type == 1 ? getContext().getString(R.string.app_dialog_obtain_hammer_title_tips_hammer2) : getContext().getString(R.string.app_dialog_obtain_hammer_title_tips_hammer3) , count));

        // 关闭按钮点击事件
        closeView.setOnClickListener(v -> notifyClose(v));

        // 去砸蛋按钮点击事件
        btnToGame.setOnClickListener(v -> notifyGoToGame(v));
        // The image is expected to hold an AnimationDrawable; a null drawable skips starting the
        // frames.
        AnimationDrawable drawable = (AnimationDrawable) eggGameView.getDrawable();
        if (drawable != null) {
            drawable.start();
        }

        // Back presses cannot close the dialog, so it ends only through the listener's handling of
        // the buttons.
        setCancelable(false);
    }


    /**
     * The dialog itself is passed so the listener can dismiss it.
     */
    public void notifyClose(View v) {
        if (listener != null) {
            listener.onClose(this);
        }
    }

    public void notifyGoToGame(View v) {
        if (listener != null) {
            listener.onGoToGame(this);
        }
    }

    // 设置监听器
    public void setListener(OnGiftDialogListener listener) {
        this.listener = listener;
    }

    // 监听器接口
    public interface OnGiftDialogListener {
        // 点击去砸蛋按钮
        void onGoToGame(ObtainGiftDialog dialog);

        // 点击关闭按钮
        void onClose(ObtainGiftDialog dialog);
    }
}
