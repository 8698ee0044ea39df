/*
 * Shows a dialog about leaving while viewing a user, offering either a call or a message depending
 * on userType, and passes avatar, confirm and cancel clicks to an optional UserDialogListener. On
 * each start it loads both the user and the extended info for userId from UserRepository, draws
 * them, and registers on the repository bus. Events for either the user list or the extended-info
 * list replace the matching field and redraw everything from both fields, until onStop unregisters
 * the dialog.
 */
package com.evdarex.sliao.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.display.GlideHelper;
import app.display.LayoutUtils;

import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.db.entity.TUserExtendInfo;
import com.evdarex.uikit.dialog.BaseDialog;

import java.util.Collections;
import java.util.List;

import neg0.CountFormatter;

import app.event.ExtendInfoListEvent2;
import app.event.UserListEvent2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.peltelor.repository.UserRepository;

import app.beans.DictBundle;

import app.common.util.DictHelper;

public class ExitUserDialog extends BaseDialog {
    /**
     * 0 selects the call variant and any other value the message variant; it is read only when the
     * views are set up.
     */
    public final int userType;
    public final long userId;

    public TUser user;
    /**
     * Source of the country and weight parts of the info line; null until onStart.
     */
    public TUserExtendInfo extendInfo;

    public ImageView ivAvatar;
    public TextView tvName;
    public TextView tvInfo;
    public TextView tvContent;
    public LinearLayout llConfirm;
    public ImageView ivConfirm;
    public TextView tvConfirm;
    public TextView tvCancel;

    public UserDialogListener listener;

    public ExitUserDialog(Activity activity, int userType, long userId) {
        super(activity);
        this.userType = userType;
        this.userId = userId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_exit_user;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        tvInfo = findViewById(R.id.tv_info);
        tvContent = findViewById(R.id.tv_content);
        llConfirm = findViewById(R.id.ll_confirm);
        ivConfirm = findViewById(R.id.iv_confirm);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel = findViewById(R.id.tv_cancel);

        // Type 0 offers a call, any other type offers a message
        if (userType == 0) {
            tvContent.setText(R.string.app_dialog_exit_user_content_call);
            // The icon sizes differ by variant: 27 by 24 for a call and 29 by 25 for a message,
            // both passed to LayoutUtils.
            LayoutUtils.setWidth(ivConfirm, 27);
            LayoutUtils.setHeight(ivConfirm, 24);
            GlideHelper.getInstance().loadResource(getContext(), R.mipmap.app_dialog_exit_user_confirm_call, ivConfirm, null);
            tvConfirm.setText(R.string.app_dialog_exit_user_confirm_call);
        } else {
            tvContent.setText(R.string.app_dialog_exit_user_content_message_male);
            LayoutUtils.setWidth(ivConfirm, 29);
            LayoutUtils.setHeight(ivConfirm, 25);
            GlideHelper.getInstance().loadResource(getContext(), R.mipmap.app_dialog_exit_user_confirm_message, ivConfirm, null);
            tvConfirm.setText(R.string.app_dialog_exit_user_confirm_message);
        }

        ivAvatar.setOnClickListener(this::onAvatarClick);
        llConfirm.setOnClickListener(this::onConfirmClick);
        tvCancel.setOnClickListener(this::onCancelClick);
    }

    public void onAvatarClick(View v) {
        if (listener != null) {
            listener.onAvatarClick(this);
        }
    }

    public void onConfirmClick(View v) {
        if (listener != null) {
            listener.onConfirm(this);
        }
    }

    public void onCancelClick(View v) {
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    public void setListener(UserDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the info line from an empty builder on every call, so repeated events replace the
     * text instead of adding to it; the avatar and name change only when user is set.
     */
    public final void updateUserViews() {
        StringBuilder sb = new StringBuilder();
        if (user != null) {
            GlideHelper.getInstance().loadImage(getContext(), user.getPortrait(), ivAvatar, null);
            tvName.setText(user.getShowName());

            Integer age = user.getAge();
            if (age != null) {
                // The age comes first, so it never gets a separator in front of it.
                sb.append(CountFormatter.formatLocalized(getContext().getString(R.string.app_common_format_age), age));
            }
        }
        if (extendInfo != null) {
            // DictHelper turns the attribute data into dictionary entries; if it returns null, the
            // line keeps only the age.
            DictBundle dictBundle = DictHelper.buildDictGroup(extendInfo.getAttributes());
            if (dictBundle != null) {
                if (dictBundle.getCountryDict() != null) {
                    // A bar is added only when text already exists, so with an age and a country
                    // but no weight the line is the age text, a bar, then the country name, and
                    // with no age it starts directly with the country name.
                    if (sb.length() > 0) {
                        sb.append("|");
                    }
                    sb.append(dictBundle.getCountryDict().getName());
                }

                if (dictBundle.getWeightDict() != null) {
                    if (sb.length() > 0) {
                        sb.append("|");
                    }
                    sb.append(dictBundle.getWeightDict().getName());
                }
            }
            // The text is set only when extendInfo is non-null, so while it is missing the age
            // alone never appears in tvInfo.
            tvInfo.setText(sb);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        user = UserRepository.getInstance().getUsersNow(Collections.singletonList(userId)).get(0);
        // Both lookups finish before the single redraw, so the first drawing already combines the
        // user and the extended info.
        extendInfo = UserRepository.getInstance().getExtendInfosNow(Collections.singletonList(userId)).get(0);
        updateUserViews();
        UserRepository.getInstance().getBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        UserRepository.getInstance().getBus().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserExtendInfoMemoryCacheChanged(ExtendInfoListEvent2 event) {
        // Uses the same raw-List cast as the user handler; only the first entry with a matching id
        // is stored, and the redraw keeps the current user fields.
        for (TUserExtendInfo extendInfo : (List<TUserExtendInfo>) (List) event.getData()) {
            if (extendInfo.getUserId() == userId) {
                this.extendInfo = extendInfo;
                updateUserViews();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoMemoryCacheChanged(UserListEvent2 event) {
        for (TUser user : (List<TUser>) (List) event.getData()) {
            if (user.getUserId() == userId) {
                this.user = user;
                updateUserViews();
                break;
            }
        }
    }

    public interface UserDialogListener {
        void onAvatarClick(ExitUserDialog dialog);

        void onConfirm(ExitUserDialog dialog);

        void onCancel(ExitUserDialog dialog);
    }
}
