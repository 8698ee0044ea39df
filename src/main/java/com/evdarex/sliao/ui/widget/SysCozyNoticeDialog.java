/*
 * Shows a queue of system notices one at a time in a dialog that can't be cancelled, and locks the
 * confirm button for a countdown on each notice. Building the view polls one notice from the
 * wrapper's queue and fills in the title and content. It also starts CountdownHandler, which
 * relabels the confirm button and later unlocks it. Confirming while items remain dismisses the
 * dialog and re-posts the wrapper on the MQTT session bus. Confirming the last item branches on
 * the wrapper's response code. The dialog stays registered on that bus from construction until
 * dismiss, so an IntHolder event also advances the queue.
 */
package com.evdarex.sliao.ui.widget;

import com.blankj.utilcode.util.StringUtils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import toast.MimeUtils;

import app.display.DensityUtils;

import com.lsx.siyu.R;
import com.evdarex.datacenter.notify.SysCozyNoticeNotify;
import com.evdarex.datacenter.notify.SysCozyNoticeNotifyWrapper;
import com.evdarex.uikit.dialog.BaseDialog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Queue;

import app.config.ActivityNavigator;

import errors.ErrorConsumer;

import locator.ServiceLocator;

import app.bootstrap2.AppInitializer;

import app.permission.Permission;
import app.permission.PermissionManager;

import schedulers.SchedulerProvider;

import app.event.IntHolder;

import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.UserRepository;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SysCozyNoticeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Shared with the handler. Its queue loses one item each time a dialog builds its view, so an
     * empty queue means the current notice is the last.
     */
    public SysCozyNoticeNotifyWrapper noticeWrapper;
    /**
     * Created in applyWindowAttributes. postNextNotice uses it for the delayed re-post, so
     * confirming must come after the view is built.
     */
    public Handler handler;

    public SysCozyNoticeDialog(Activity context, SysCozyNoticeNotifyWrapper notify) {
        super(context);
        this.noticeWrapper = notify;
        // Paired with the unregister in dismiss; until then onActionResultEvent receives bus
        // events.
        MqttSessionManager.getInstance().getBus().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_sys_cozy_noticy;
    }

    @Override
    public int getWidth() {
        return DensityUtils.dp2px(310.67f);
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        Button btnCancel = findViewById(R.id.btn_cancel);
        Button btnConfirm = findViewById(R.id.btn_confirm);
        findViewById(R.id.iv_online_servicer).setOnClickListener(this);
        findViewById(R.id.tv_online_servicer).setOnClickListener(this);

        Queue<SysCozyNoticeNotify> items = noticeWrapper.getItems();
        // poll removes the head and the code continues without a null check, so the queue must
        // hold at least one notice when the dialog is shown.
        SysCozyNoticeNotify notify = items.poll();

        handler = new CountdownHandler(activity, btnConfirm, notify.getPopupDuration(), noticeWrapper, notify);
        // Message 101 resets the countdown to this notice's popup duration and starts the ticks.
        handler.sendEmptyMessage(101);

        if (!TextUtils.isEmpty(notify.getTitle())) {
            tvTitle.setText(notify.getTitle());
        }

        List<String> content = notify.getContent();
        // Entries are joined with a comma plus line break, so ["a","b","c"] shows as "a,", "b,",
        // "c" on three lines. A null or empty list leaves the layout's own text.
        if (content != null && content.size() > 0) {
            StringBuilder str = new StringBuilder();
            for (int i = 0; i < content.size(); i++) {
                str.append(content.get(i));
                if (i != content.size() - 1) {
                    str.append(",");
                    str.append("\n");
                }
            }
            tvContent.setText(str);
        }
        btnCancel.setOnClickListener(v -> onDismissClick(notify, v));

        btnConfirm.setOnClickListener(v -> onConfirmClick(notify, v));

        // Neither back press nor an outside touch closes the dialog; only the buttons and the
        // flows below do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void onDismissClick(SysCozyNoticeNotify notify, View v) {
        handleNotice(false, notify);
    }

    public void onConfirmClick(SysCozyNoticeNotify notify, View v) {
        handleNotice(true, notify);
    }

    /**
     * Cancel only dismisses. Confirm advances when a notice is still queued. On the last notice,
     * code 811 starts the permission request with the wrapper's name and number, 810 opens
     * authentication, and any other code does nothing here.
     */
    public final void handleNotice(boolean isConfirm, SysCozyNoticeNotify notify) {
        if (isConfirm) {
            if (!noticeWrapper.getItems().isEmpty()) {

                postNextNotice();
                //本条处理完之后如果还有下一条，则继续展示下一条通知
            } else {
                if(noticeWrapper.getRespCode()==811){
                    checkPermissions(noticeWrapper.getIdName(),noticeWrapper.getIdNo());
                }else if(noticeWrapper.getRespCode()==810){
                    ActivityNavigator.getInstance().openAuthenticationWithFlagAndCourse(activity,true,1);
                }

            }
        } else {
            //如果选择的是取消，直接关闭该弹窗
            dismiss();
        }
    }

    /**
     * The dismiss comes first, which also unregisters from the bus. After 100 ms the same wrapper,
     * now one notice shorter, is posted back on the bus. With an empty queue nothing is posted.
     */
    public final void postNextNotice() {
        //关闭当前消息弹窗
        dismiss();
        //如果还有下一条消息，则再次post
        if (!noticeWrapper.getItems().isEmpty()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MqttSessionManager.getInstance().getBus().post(noticeWrapper);
                }
            }, 100);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        MqttSessionManager.getInstance().getBus().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionResultEvent(IntHolder holder) {
        MimeUtils.getInstance().showToast(StringUtils.getString(R.string.app_toast_risk_resolve));
        postNextNotice();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the icon and the label open the help URL from the loaded server config, titled with
        // the customer-service string.
        if (id == R.id.iv_online_servicer || id == R.id.tv_online_servicer) {
            ActivityNavigator.getInstance().openWebWithTitle(activity,
                    AppConfigLoader.getInstance().getServerConfig().getData().getHelpUrl(),
                    StringUtils.getString(R.string.app_mine_customer));
        }
    }
    /**
     * Drives the confirm-button countdown through three message codes: 101 resets, 102 ticks once
     * a second, 103 unlocks. It holds the activity weakly and ignores every message once that
     * activity is gone.
     */
    public static class CountdownHandler extends Handler {
        public final WeakReference<Activity> activityRef;
        public Button btnConfirm;
        /**
         * Replaced by duation on message 101 before any tick reads it.
         */
        public int delaySeconds = 60;
        public int duation;
        public SysCozyNoticeNotifyWrapper noticeWrapper;
        public SysCozyNoticeNotify notify;
        public CountdownHandler(Activity context, Button btnConfirm, int duation, SysCozyNoticeNotifyWrapper noticeWrapper, SysCozyNoticeNotify notify) {
            activityRef = new WeakReference<>(context);
            this.btnConfirm = btnConfirm;
            this.duation = duation;
            this.noticeWrapper = noticeWrapper;
            this.notify = notify;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            if (activity == null) return;

            switch (msg.what) {
                case 101: {
                    //倒计时前先移除所有发送未执行的消息
                    removeCallbacksAndMessages(null);

                    delaySeconds = duation;
                    btnConfirm.setEnabled(false);
                    btnConfirm.setBackground(null);
                    btnConfirm.setTextColor(Color.parseColor("#777777"));
                    sendEmptyMessage(102);
                    break;
                }
                case 102: {
                    // The value is decremented before it is tested, so a duration of 3 shows 2 and
                    // 1 and then unlocks after about 2 seconds. A duration of 1 unlocks
                    // immediately. A duration of 0 or less also unlocks immediately.
                    if (--delaySeconds <= 0) {
                        sendEmptyMessage(103);
                    }else{
                        // Uses the "next" string while more notices wait and the "confirm" string
                        // on the last, each formatted with the seconds left.
                        String showText = noticeWrapper.getItems().isEmpty() ? String.format(StringUtils.getString(R.string.app_common_confirm_delay, delaySeconds)) : String.format(StringUtils.getString(R.string.app_common_next_delay, delaySeconds));
                        btnConfirm.setText(showText);
                        sendEmptyMessageDelayed(102, 1000);
                    }

                    break;
                }
                case 103: {
                    btnConfirm.setEnabled(true);
                    btnConfirm.setBackgroundResource(R.drawable.app_splash_experience_btn_bg2);
                    // Same queue test as the tick label, so the unlocked text matches the
                    // countdown wording.
                    String showText2 = noticeWrapper.getItems().isEmpty() ? StringUtils.getString(R.string.app_common_confirm) : StringUtils.getString(R.string.app_mine_setting_youth_mode_next);
                    btnConfirm.setText(showText2);
                    btnConfirm.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                }
                default:
            }
        }
    }
    /**
     * Receives the granted flag from checkPermissions. When granted, third-party setup runs first,
     * and face verification is requested in its ready callback. Success toasts and dismisses, and
     * errors go to the registered ErrorConsumer. When denied, only a warning shows and the dialog
     * stays open.
     */
    private void resolveRisk(String idName, String idNo,Boolean isSuccess) throws Exception {
        if (isSuccess) {
            AppInitializer.getInstance().initThirdPartyAfterPrivacy(new AppInitializer.InitCallback() {
                @Override
                public void onReady() {
                    UserRepository.getInstance().verifyCertifyFace(idName,idNo, null, null, true)
                            .observeOn(SchedulerProvider.ui())
                            .subscribe(resp -> {
                                MimeUtils.getInstance().showToast(StringUtils.getString(R.string.app_toast_risk_resolve));
                                SysCozyNoticeDialog.this.dismiss();

                            }, throwable -> ServiceLocator.get(ErrorConsumer.class).handle(throwable));
                }
            });
        } else {
            MimeUtils.getInstance().showWarning("请赋予权限才可继续操作哦~");
        }

    }
    /**
     * Requests phone, camera and microphone together. The single boolean result feeds resolveRisk
     * on the UI scheduler, and request errors are only printed.
     */
    public final void checkPermissions(String idName, String idNo) {
        //人脸识别-申请权限
        //1.先申请手机，摄像头，麦克风权限
        ServiceLocator.get(PermissionManager.class)
                .request(new Permission("PHONE", false, false),
                        new Permission("CAMERA", false, false),
                        new Permission("MICROPHONE", false, false))
                .observeOn(SchedulerProvider.ui())
                .subscribe(aBoolean -> {
                    resolveRisk(idName, idNo,aBoolean);
                }, Throwable::printStackTrace);
    }
}
