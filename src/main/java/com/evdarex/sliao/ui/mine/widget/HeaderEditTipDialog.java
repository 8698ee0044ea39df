/*
 * Shows a tip about editing the profile header. The text is built from two caller strings and a
 * fixed tip line, shown next to an avatar picked by the current user's gender. Confirm calls the
 * optional listener and then dismisses, while the close icon only dismisses.
 */
package com.evdarex.sliao.ui.mine.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.display.SpanTextBuilder;
import app.peltelor.repository.UserRepository;

import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.uikit.dialog.BaseDialog;

import model.StringPair;

public class HeaderEditTipDialog extends BaseDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * getFirst and getSecond supply the first two parts of the tip text.
     */
    public final StringPair contentProvider;

    public OnConfirmListener listener;

    public HeaderEditTipDialog(@NonNull Activity activity,
                               @NonNull StringPair contentProvider) {
        super(activity);

        this.contentProvider = contentProvider;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_header_edit_tip;
    }

    @Override
    public void applyWindowAttributes(@Nullable Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);

        TextView contextText = findViewById(R.id.tv_context);
        ImageView errorAvatarImage = findViewById(R.id.iv_error_avatar);
        Button confirmBtn = findViewById(R.id.btn_confirm);
        ImageView closeBtn = findViewById(R.id.iv_close);

        // The text is first, then second, then a newline and the tip resource; the color call
        // comes right after the second string is appended.
        SpanTextBuilder
                .from(contextText)
                .append(contentProvider.getFirst())
                .append(contentProvider.getSecond())
                .color(Color.parseColor("#C6F432"))
                .append("\n" + getContext().getString(R.string.app_dialog_header_edit_tip_content))
                .build();

        closeBtn.setOnClickListener(this::onCloseClick);

        TUser selfUser = UserRepository.getInstance().getSelfUser();
        // Gender 0 picks one image, while a null user or any other gender value picks the other.
        if (selfUser != null && selfUser.getGender() == 0){
            errorAvatarImage.setImageResource(R.mipmap.app_header_ok_avatar_nv);
        }else {
            errorAvatarImage.setImageResource(R.mipmap.app_header_ok_avatar_nan);
        }
        confirmBtn.setOnClickListener(this::onConfirmClick);
    }

    public void setListener(@Nullable OnConfirmListener listener) {
        this.listener = listener;
    }

    private void onCloseClick(@NonNull View view) {
        dismiss();
    }

    private void onConfirmClick(@NonNull View view) {
        // The listener runs before dismiss, and dismiss happens even when no listener is set.
        if (listener != null) {
            listener.onConfirm();
        }

        dismiss();
    }

}
