/*
 * Builds a settings screen for one chat partner, whose user id comes from the launch arguments,
 * and wires each row to a backend action. initView starts a zipped profile load that fills the
 * nickname and avatar. It also fetches the remark text and, when a signed-in user exists, runs a
 * visibility check between that user and the partner. Click handlers open confirmation or input
 * dialogs, and confirming runs a repository or BlockApi request on the io scheduler. The shared
 * LoadingController is shown before the block and online-status requests and hidden when they
 * succeed or fail. Every subscription is bound to the activity lifecycle through AutoDispose, so
 * results that arrive after teardown are dropped.
 */
package com.evdarex.sliao.ui.mine;

import static com.uber.autodispose.AutoDispose.autoDisposable;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import functions.ActionUtil;

import app.block.BlockApi;

import app.config.ActivityNavigator;

import app.display.GlideHelper;

import app.dialog.InputDialog;

import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.ShopDataRepository;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;

import app.prefs.PrefsCache;

import com.blankj.utilcode.util.LogUtils;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.user.voice.beans.InfoBean;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.UserRemarkBean;
import com.evdarex.sliao.ui.widget.CommonWhiteDialog;
import com.evdarex.sliao.ui.widget.IosLikeToggleButton;
import com.evdarex.uikit.activity.BaseActivity;

import java.util.Collections;
import java.util.LinkedList;

import locator.ServiceLocator;

import errors.ErrorConsumer;
import feedback.LoadingController;

import io.reactivex.Single;

import schedulers.SchedulerProvider;

public class UserChatEditActivity extends BaseActivity {
    /**
     * The key is prefixed with the class name so this extra cannot collide with other extras
     * carried in the same Bundle.
     */
    public static final String KEY_PREFIX = UserChatEditActivity.class.getName();
    public static final String EXTRA_USER_ID = KEY_PREFIX + ".userId";

    /**
     * Holds the partner's id. It is set once in initArguments and sent with every request on this
     * screen; Bundle.getLong returns 0 when the extra is absent.
     */
    public long userId;
    public IosLikeToggleButton toggleCustom;
    public TextView tvRemark;
    public TextView tvNickName;
    public LinearLayout remarkLayout;
    public ImageView ivAvatar;
    public LinearLayout yingshengLayout;
    public View yingshengDivider;

    //  拉黑
    public LinearLayout blacklistLayout;

    /**
     * Builds the Bundle that initArguments reads back; callers launching this screen should pass
     * it so userId is set.
     */
    public static Bundle buildArguments(long userId) {
        Bundle args = new Bundle();
        args.putLong(EXTRA_USER_ID, userId);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_chat_edit;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initArguments(@Nullable Bundle args) {
        super.initArguments(args);
        // Falls back to the intent extras when no arguments are passed. At least one of the two
        // sources must be non-null, because the next line dereferences args.
        args = args != null ? args : getIntent().getExtras();
        userId = args.getLong(EXTRA_USER_ID);
    }

    @SuppressLint("CutPasteId")
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        //  加载用户信息
        Single.zip(new LinkedList<Single<?>>() {{
            // Single.zip emits the results as an Object[] in list order, and bindUserInfo reads
            // index 0 as InfoBean and index 1 as TUser, so these first two entries must keep their
            // positions. If any source fails, the whole zip fails, the error goes to ErrorConsumer
            // and nothing is bound.
            add(ShopDataRepository.getInstance().fetchUserInfos(Collections.singletonList(userId)));

            add(UserRepository.getInstance().fetchUserById(userId));
            add(UserRepository.getInstance().fetchExtendInfoList(Collections.singletonList(userId)));
            add(UserListBuilder.initInstance().getLikeCount(userId));
            add(UserListBuilder.initInstance().getHeartbeatCount(userId));
            add(UserListBuilder.initInstance().getMedalInfo(userId));
            add(UserListBuilder.initInstance().getGuardInfo(userId));
            add(UserListBuilder.initInstance().loadFamilySigns(userId, 1, 1));
            add(UserListBuilder.initInstance().getHeartbeatStatus(Collections.singletonList(userId)));
            add(UserListBuilder.initInstance().getIntimacy(userId));
        }}, UserChatEditActivity::passArray)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())

                .as(autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::bindUserInfo, ServiceLocator.get(ErrorConsumer.class)::accept);


        // observeOn(mainThread) delivers the zip result in a later main-thread message, so these
        // fields are assigned before bindUserInfo runs, even though the subscription starts above.
        toggleCustom = findViewById(R.id.toggle_dingzhi);
        tvRemark = findViewById(R.id.tv_edit_beishu);
        remarkLayout = findViewById(R.id.ll_beizhu);
        tvNickName = findViewById(R.id.tv_edit_user_nick_name);
        ivAvatar = findViewById(R.id.iv_avatar);
        yingshengLayout = findViewById(R.id.ll_yingsheng);
        yingshengDivider = findViewById(R.id.view_yingsheng);

        blacklistLayout = findViewById(R.id.ll_lahei);

        // The toggle reports its new state, which updateCustomToggle sends to the server as the
        // mute flag.
        toggleCustom.setOnToggleChanged(this::updateCustomToggle);
        yingshengLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always passes true, so showYingshengDialog sends status 0 from this row.
                showYingshengDialog(true);
            }
        });

        blacklistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBlockDialog(true);
            }
        });

        // The same user object is reused by the visibility check further down. The yingsheng row
        // and its divider are shown only when a signed-in user exists and its gender value is 0.
        TUser user = SelfRepository.getInstance().getSelfUser();
        if (user != null && user.getGender() == (0)) {
            yingshengLayout.setVisibility(View.VISIBLE);
            yingshengDivider.setVisibility(View.VISIBLE);
        } else {
            yingshengLayout.setVisibility(View.GONE);
            yingshengDivider.setVisibility(View.GONE);
        }


        findViewById(R.id.fl_user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.getInstance().openUserHome(UserChatEditActivity.this, userId);
            }
        });

        findViewById(R.id.tv_edit_jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openReport();
            }
        });

        findViewById(R.id.tv_edit_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each exit path dismisses the dialog itself. Only confirm goes on to clearChat,
                // so cancelling leaves the messages untouched.
                CommonWhiteDialog clearDialog = new CommonWhiteDialog(UserChatEditActivity.this);
                clearDialog.setTitle(R.string.app_common_dialog_title);
                clearDialog.setContent(getString(R.string.app_room_clear_count));
                clearDialog.setOnDismissListener((dialogInterface -> {
                    if (clearDialog != null) {
                        clearDialog.dismiss();
                    }
                }));
                clearDialog.setListener(new CommonWhiteDialog.WhiteListener() {
                    @Override
                    public void onConfirm(CommonWhiteDialog dialog) {
                        if (clearDialog != null) {
                            clearDialog.dismiss();
                        }

                        //  确认，调用清空聊天记录的接口
                        clearChat(userId);
                    }

                    @Override
                    public void onCancel(CommonWhiteDialog dialog) {
                        if (clearDialog != null) {
                            clearDialog.dismiss();
                        }
                    }
                });
                clearDialog.show();
            }
        });

        //  显示备注
        UserRepository.getInstance()
                .fetchRemark(userId)
                .subscribeOn(SchedulerProvider.io())

                .as(autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))

                .subscribe(this::showRemark, ServiceLocator.get(ErrorConsumer.class)::accept);

        //  修改备注
        remarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InputDialog inputDialog = new InputDialog();
                inputDialog.setTitle("修改备注");
                inputDialog.setListener(new InputDialog.InputDialogListener() {
                    @Override
                    public void onInputConfirmed(InputDialog dialog) {
                        String text = dialog.getInputText();

                        // Empty input shows a prompt and leaves the dialog open. Whitespace-only
                        // text is not empty and passes this check.
                        if (text.isEmpty()) {
                            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_login_dialog_please_enter);

                        } else {

                            // Sends the new remark text for this user. The label is updated and
                            // the dialog closed only when the response map is non-null; on failure
                            // the dialog stays open and the error goes to ErrorConsumer.
                            UserRepository.getInstance().
                                    fetchUserInfoMap(userId, text).
                                    subscribeOn(SchedulerProvider.io()).
                                    as(autoDisposable(AndroidLifecycleScopeProvider.from(UserChatEditActivity.this, Lifecycle.Event.ON_DESTROY)))
                                    .subscribe(map -> {
                                        if (map != null) {
                                            tvRemark.setText(text);
                                            dialog.dismiss();
                                        }
                                    }, ServiceLocator.get(ErrorConsumer.class)::accept);
                        }
                    }

                    @Override
                    public void onInputCancelled(InputDialog dialog) {
                        dialog.dismiss();
                    }
                });
                // The tag lets the FragmentManager identify this dialog instance.
                inputDialog.show(getSupportFragmentManager(), "MyInputDialog1");


            }
        });

        // Runs only when a signed-in user exists. doOnSuccess hides the loader via
        // dispatchRefresh, and doOnError does not swallow the error, so failures still reach
        // ErrorConsumer.
        if (user != null) {
            BlockApi.checkVisibility(user.getUserId(), userId)
                    .subscribeOn(SchedulerProvider.io())

                    .doOnSuccess(value -> dispatchRefresh())
                    .doOnError(UserChatEditActivity::ignoreError)
                    .as(autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))

                    .subscribe(UserChatEditActivity::checkResult, ServiceLocator.get(ErrorConsumer.class)::accept);
        }


    }

    /**
     * Zipper for initView's Single.zip: it returns the result array unchanged, so bindUserInfo can
     * read each result by its index.
     */
    public static Object[] passArray(Object[] results) throws Exception {
        return results;
    }

    /**
     * A null remark leaves whatever text the label already shows.
     */
    private void showRemark(UserRemarkBean remark) throws Exception {
        if (remark != null) {
            tvRemark.setText(remark.getContext());
        }
    }

    /**
     * Asks the server to delete the conversation with the given user. Completion needs no UI
     * update and is ignored, while failures go to ErrorConsumer.
     */
    public final void clearChat(long userId) {
        UserListBuilder.initInstance().deleteMessageById(userId).
                subscribeOn(SchedulerProvider.io()).

                as(autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(ActionUtil.emptyAction(), ServiceLocator.get(ErrorConsumer.class)::accept);

    }

    /**
     * Confirming shows the loader and calls blockUser. On success the loader is hidden and the
     * confirmation dialog dismissed in the result handler. On failure the loader is hidden and a
     * second dialog reports the error, while the first stays open and the error also goes to
     * ErrorConsumer.
     */
    public final void showBlockDialog(boolean on) {
        CommonWhiteDialog blockDialog = new CommonWhiteDialog(UserChatEditActivity.this);
        blockDialog.setTitle(R.string.app_apply_dialog_join_block_title);
        blockDialog.setContent(getString(R.string.app_apply_dialog_join_block));
        blockDialog.setOnDismissListener((dialogInterface -> {
            UserChatEditActivity.dismissDialog(dialogInterface);
        }));
        blockDialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                // The loading indicator is shown before the request and hidden in doOnSuccess
                // or doOnError.
                ServiceLocator.get(LoadingController.class).show();

                // doOnSuccess and doOnError run before the subscriber, so the loader is hidden on
                // both paths before the result handler or ErrorConsumer sees the outcome.
                BlockApi.blockUser(userId).
                        subscribeOn(SchedulerProvider.io()).
                        doOnSuccess(value -> {
                            //  解除加载中
                            ServiceLocator.get(LoadingController.class).hide();
                        })

                        .doOnError(e -> {
                            CommonWhiteDialog blockDialog = new CommonWhiteDialog(UserChatEditActivity.this);
                            ServiceLocator.get(LoadingController.class).hide();
                            blockDialog.setTitle(R.string.app_apply_dialog_join_block_title);
                            blockDialog.setContent("操作失败了");
                            blockDialog.show();
                        })

                        .as(autoDisposable(AndroidLifecycleScopeProvider.from(UserChatEditActivity.this, Lifecycle.Event.ON_DESTROY)))

                        .subscribe(result -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            // A null result stops here, so PrefsCache is written only for a
                            // non-null block result. It stores the blocked id as a string in token
                            // and as a long in userId.
                            if (result == null) {
                                return;
                            }

                            //  拉黑成功
                            PrefsCache.token = userId + "";
                            PrefsCache.userId = userId;
                        }, ServiceLocator.get(ErrorConsumer.class)::accept);
            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                dialog.dismiss();
            }
        });
        blockDialog.show();
    }

    public static void checkResult(Object result) throws Exception {
        if (result != null) {
            ((Boolean) result).booleanValue();
        }
    }

    public static void ignoreError(Throwable e) throws Exception {
    }

    /**
     * Used as the visibility check's doOnSuccess; it only hides the shared loader.
     */
    public static void dispatchRefresh() throws Exception {
        ServiceLocator.get(LoadingController.class).hide();
    }

    /**
     * Null-tolerant dismiss used as the block dialog's dismiss listener.
     */
    public static void dismissDialog(DialogInterface dInterface) {
        if (dInterface != null) {
            dInterface.dismiss();
        }
    }

    /**
     * Sends the toggle state as the mute flag for this user. Success needs no UI change, and
     * failures go to ErrorConsumer.
     */
    public final void updateCustomToggle(boolean on) {

        LogUtils.d("dingzhi------>Onclick" + on);

        UserListBuilder.initInstance().setMuted(userId, on).

                subscribeOn(SchedulerProvider.io()).

                as(autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))

                .subscribe(ActionUtil.emptyAction(), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Returns without binding when no user is signed in. Only the first two zip results are read
     * here, so the other eight entries in the list do not change this screen. Index 1 must be a
     * TUser, or the cast fails.
     */
    public final void bindUserInfo(Object[] results) {
        if (SelfRepository.getInstance().getSelfUser() == null) {
            return;
        }

        int idx = 0;
        InfoBean infoBean = (InfoBean) results[idx++];

        TUser user = (TUser) results[idx++];

        tvNickName.setText(user.getNickName());

        // Loads the partner's portrait URL into the avatar view through the shared Glide wrapper.
        GlideHelper.getInstance().
                loadImage(UserChatEditActivity.this,
                        user.getPortrait(),
                        ivAvatar,
                        null);

    }

    public final void openReport() {
        //  举报数据
        ActivityNavigator.getInstance().openReport(this, userId);
    }

    public final void showYingshengDialog(boolean on) {
        CommonWhiteDialog confirmDialog = new CommonWhiteDialog(UserChatEditActivity.this);
        confirmDialog.setTitle(R.string.app_common_dialog_title);
        confirmDialog.setContent(getString(R.string.app_room_yingsheng_list_count));
        confirmDialog.setOnDismissListener((dialogInterface -> {
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
        }));
        confirmDialog.setListener(new CommonWhiteDialog.WhiteListener() {
            @Override
            public void onConfirm(CommonWhiteDialog dialog) {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }

                // true maps to status 0 and false to 1. The row's click handler always passes
                // true.
                int status = on ? 0 : 1;

                // Re-read at confirm time and dereferenced without a check. The row is only made
                // visible when a signed-in user existed in initView.
                TUser user = SelfRepository.getInstance().getSelfUser();

                // Loading is shown before the request and hidden in doOnSuccess or doOnError, as
                // in the block flow.
                ServiceLocator.get(LoadingController.class).show();

                // The request carries both ids and the chosen status. The loader is hidden in
                // doOnSuccess or doOnError before the subscriber runs.
                BlockApi.editOnlineStatus(user.getUserId(), userId, status)
                        .subscribeOn(SchedulerProvider.io())
                        .doOnSuccess(value -> {
                            //  解除加载中
                            ServiceLocator.get(LoadingController.class).hide();
                        })

                        .doOnError(e -> {
                            ServiceLocator.get(LoadingController.class).hide();
                            // The failure dialog sets content only, unlike the block flow's
                            // failure dialog, which also sets a title. The error still reaches
                            // ErrorConsumer.
                            CommonWhiteDialog blockDialog = new CommonWhiteDialog(UserChatEditActivity.this);
                            blockDialog.setContent("操作失败了");
                            blockDialog.show();
                        })
                        .as(autoDisposable(AndroidLifecycleScopeProvider.from(UserChatEditActivity.this, Lifecycle.Event.ON_DESTROY)))

                        .subscribe(result -> {
                            onSuccess(result);
                        }, ServiceLocator.get(ErrorConsumer.class)::accept);

            }

            @Override
            public void onCancel(CommonWhiteDialog dialog) {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.show();

    }

    private static void onSuccess(Object result) throws Exception {
    }
}
