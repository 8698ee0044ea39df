/*
 * Shows a dialog about leaving with an unread conversation, with one user's avatar and name, and
 * passes avatar, confirm and cancel clicks to an optional UnreadDialogListener. On each start it
 * looks up the user for userId in UserRepository, fills the views and registers on the repository
 * bus. Later user-list events for the same id replace the stored user and redraw the views until
 * onStop unregisters the dialog.
 */
package com.evdarex.sliao.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.display.GlideHelper;

import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.uikit.dialog.BaseDialog;

import app.event.UserListEvent2;
import app.peltelor.repository.UserRepository;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExitUnreadDialog extends BaseDialog {
    public final long userId;
    /**
     * Null before the first onStart; afterwards it is replaced by any matching entry from a
     * user-list event.
     */
    public TUser user;
    public ImageView ivAvatar;
    public TextView tvName;
    public LinearLayout llConfirm;
    public TextView tvCancel;

    public UnreadDialogListener listener;

    public ExitUnreadDialog(Activity activity, long userId) {
        super(activity);
        this.userId = userId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_exit_unread;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        llConfirm = findViewById(R.id.ll_confirm);
        tvCancel = findViewById(R.id.tv_cancel);

        ivAvatar.setOnClickListener(this::onAvatarClick);
        llConfirm.setOnClickListener(this::onConfirmClick);
        tvCancel.setOnClickListener(this::onCancelClick);
    }

    public void onAvatarClick(View v){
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

    public void setListener(UnreadDialogListener listener) {
        this.listener = listener;
    }

    /**
     * While user is null nothing is touched, so the avatar and name keep whatever the layout set.
     */
    public final void updateUserViews() {
        if (user == null) {
            return;
        }
        GlideHelper.getInstance().loadImage(getContext(), user.getPortrait(), ivAvatar, null);
        tvName.setText(user.getShowName());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Asks for a one-element id list and keeps the first result; this runs on every start, so
        // a dialog shown again reloads the current user rather than reusing the old one.
        user = UserRepository.getInstance().getUsersNow(Collections.singletonList(userId)).get(0);
        updateUserViews();

        // Registration comes after the views are filled and is undone in onStop, so events are
        // handled only while the dialog is started.
        UserRepository.getInstance().getBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        UserRepository.getInstance().getBus().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the main thread, where the view changes made by
     * updateUserViews have to happen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoMemoryCacheChanged(UserListEvent2 event) {
        // The data is cast through a raw List, so element types are checked only when each entry
        // is read as a TUser; the loop stops at the first entry whose id matches.
        for (TUser user : (List<TUser>) (List) event.getData()) {
            if (user.getUserId() == userId) {
                this.user = user;
                updateUserViews();
                break;
            }
        }
    }


    public interface UnreadDialogListener {
        void onAvatarClick(ExitUnreadDialog dialog);

        void onConfirm(ExitUnreadDialog dialog);

        void onCancel(ExitUnreadDialog dialog);
    }
}
