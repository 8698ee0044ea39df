/*
 * Presents VIP privileges in a three-column grid, with a count line, an open button, a close icon
 * and a do-not-show-today checkbox. Each onStart requests the privilege list through
 * UserListBuilder, and each onStop disposes that request, so the content is fetched again each
 * time the dialog starts. Close and open only forward to VipListener, and back press or outside
 * touch does nothing, so the listener decides when to dismiss. isNotShowChecked lets the listener
 * read the checkbox at that point.
 */
package com.evdarex.sliao.ui.widget;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.display.DensityUtils;
import app.display.GlideHelper;
import app.peltelor.repository.UserListBuilder;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.evdarex.datacenter.http.modules.business.peltelor.user.vip.beans.PrivilegesBean;
import com.evdarex.sliao.util.VipPrivilegeResolver;
import com.evdarex.uikit.dialog.BaseDialog;

import decoration.StatusBarHelper;

import neg0.CountFormatter;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import io.reactivex.disposables.Disposable;
import schedulers.SchedulerProvider;

/**
 * Vip介绍Dialog
 */
public class VipIntroDialog extends BaseDialog {

    public interface VipListener {
        void onClose(VipIntroDialog dialog);
        void onOpen(VipIntroDialog dialog);
    }
    public ImageView closeButton;//关闭按钮
    public TextView infoText;
    public RecyclerView contentRecycler;//rv内容
    public Button openButton;//开通vip按钮
    public CheckBox notShowCheckBox;//开启今日不提示
    public VipListener listener;//统一回调
    public BaseQuickAdapter<VipPrivilegeResolver.VipPrivilege, BaseViewHolder> itemAdapter;//适配器
    /**
     * Holds the in-flight privilege request. It is set in onStart and nulled by doFinally when the
     * request ends, or by onStop when it is cut short.
     */
    public Disposable disposable;
    public VipIntroDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_vip_intro;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        closeButton = findViewById(R.id.iv_close);
        infoText = findViewById(R.id.tv_info);
        contentRecycler = findViewById(R.id.rv_content);
        openButton = findViewById(R.id.btn_open);
        notShowCheckBox = findViewById(R.id.cb_today_not_show);
        closeButton.setOnClickListener(this::onCloseClick);
        openButton.setOnClickListener(this::onOpenClick);
        itemAdapter = new BaseQuickAdapter<VipPrivilegeResolver.VipPrivilege, BaseViewHolder>(R.layout.app_dialog_vip_intro_item) {
            @Override
            public void convert(BaseViewHolder holder, VipPrivilegeResolver.VipPrivilege item) {
                GlideHelper.getInstance().loadResource(getContext(), item.getIconRes(), holder.getView(R.id.iv_icon), null);
                holder.setText(R.id.tv_name, item.getName());
            }
        };
        contentRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        contentRecycler.addItemDecoration(new StatusBarHelper(DensityUtils.dp(getContext(), 25.0f), DensityUtils.dp(getContext(), 10.0f)));
        contentRecycler.setAdapter(itemAdapter);
        setCancelable(false);
    }
    //请求结束
    private void onRequestFinished() throws Exception {
        // Runs through doFinally after success, error or disposal, so onStop's null check never
        // sees a finished request.
        disposable = null;
    }
    //加载成功
    private void onPrivilegesLoaded(PrivilegesBean data) throws Exception {
        // VipPrivilegeResolver turns the bean into display items. The info line counts the bean's
        // own privilege list, not the resolved items, so 8 entries put 8 into the format string.
        itemAdapter.setNewData(VipPrivilegeResolver.resolvePrivileges(data));
        infoText.setText(CountFormatter.formatLocalized(getContext().getString(R.string.app_dialog_vip_intro_info), data.getPrivileges().size()));
    }

    public void onCloseClick(View view) {
        if (listener != null) {
            listener.onClose(this);
        }
    }

    public void onOpenClick(View view) {
        if (listener != null) {
            listener.onOpen(this);
        }
    }

    /**
     * Reads the checkbox directly, so it works only after the views are built.
     */
    public boolean isNotShowChecked() {
        return notShowCheckBox.isChecked();
    }

    public void setListener(VipListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Delivery is moved to the main thread because the success handler writes into the adapter
        // and the text view; errors go to the shared ErrorConsumer.
        disposable = UserListBuilder.getInstance().getVipPrivileges().observeOn(SchedulerProvider.mainThread())
                .doFinally(this::onRequestFinished)
                 .subscribe(this::onPrivilegesLoaded, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposing cancels a request still running when the dialog stops, so a late result never
        // reaches the stopped dialog; the next onStart requests again.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
