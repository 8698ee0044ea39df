package com.evdarex.sliao.ui.message.family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lsx.siyu.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.CreateBean;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.util.MediaPathUtil;
import com.evdarex.uikit.activity.BaseActivity;

import app.beans.RangeKey;
import app.config.ActivityNavigator;
import app.display.GlideHelper;
import app.peltelor.repository.UserListBuilder;
import app.picker.MediaLoaderFactory;
import device.PermissionUtil;
import errors.ErrorConsumer;
import feedback.LoadingController;
import locator.ServiceLocator;
import response.ApiResponse;
import schedulers.SchedulerProvider;
import ui.family.click.CreateFamilyFirstClickListener;
import ui.family.click.CreateFamilySecondClickListener;

import static androidx.lifecycle.Lifecycle.Event.ON_DESTROY;
import static com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from;
import static com.uber.autodispose.AutoDispose.autoDisposable;

/**
 * Creates a family from a name and a portrait picked from the album; the creator becomes its owner
 * and is taken to the new family's chat.
 */
public class CreateFamilyActivity extends BaseActivity {
    public CustomActionBar actionBar;
    public ImageView avatarView;
    public EditText nameInput;
    public Button confirmButton;
    /** The picked portrait, uploaded when the family is created; null until one is picked. */
    public RangeKey portrait;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_create_family;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The picker's result holder is attached while the screen is being created, as the
        // family settings do for the badge.
        ServiceLocator.get(MediaLoaderFactory.class).releaseForActivity(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        avatarView = findViewById(R.id.iv_family_avatar);
        nameInput = findViewById(R.id.et_family_name);
        confirmButton = findViewById(R.id.btn_confirm);

        actionBar.setStyle(getString(R.string.app_family_create_title));
        avatarView.setOnClickListener(new CreateFamilyFirstClickListener(this));
        confirmButton.setOnClickListener(new CreateFamilySecondClickListener(this));
    }

    public static void onAvatarClickStatic(CreateFamilyActivity activity, View v) {
        PermissionUtil.requestPermission(activity, activity::pickPortrait);
    }

    public static void onConfirmClickStatic(CreateFamilyActivity activity, View v) {
        activity.createFamily();
    }

    /**
     * Opens the album for one image cropped square; the loading indicator is hidden however the
     * pick ends.
     */
    public void pickPortrait() {
        ServiceLocator.get(LoadingController.class).show();
        ServiceLocator.get(MediaLoaderFactory.class)
                .createForActivity(this)
                .loadFirstPage()
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(CreateFamilyActivity::hideLoading)
                .as(autoDisposable(from(this, ON_DESTROY)))
                .subscribe(this::onPortraitPicked, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    public static void hideLoading() throws Exception {
        ServiceLocator.get(LoadingController.class).hide();
    }

    private void onPortraitPicked(ApiResponse response) throws Exception {
        // A cancelled pick keeps the portrait picked before, if any.
        if (!response.isSuccess()) return;
        portrait = MediaPathUtil.toMediaSource((LocalMedia) response.getData());
        GlideHelper.getInstance().loadPathWithoutPlaceholder(this, portrait.getPath(), avatarView, null);
    }

    /**
     * A family needs a name and a portrait: without either nothing is sent. The portrait is
     * uploaded first, then the family is created under the uploaded address.
     */
    public final void createFamily() {
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_family_create_name_empty);
            return;
        }
        if (portrait == null) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_family_create_portrait_empty);
            return;
        }
        ServiceLocator.get(LoadingController.class).show();
        UserListBuilder.initInstance().createFamily(name, portrait)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(CreateFamilyActivity::hideLoading)
                .as(autoDisposable(from(this, ON_DESTROY)))
                .subscribe(this::onFamilyCreated, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /** The creator owns the new family (the repository kept its id): its chat opens in place of this screen. */
    private void onFamilyCreated(CreateBean family) throws Exception {
        ActivityNavigator.getInstance().openFamilyChat(this, family.getId(), family.getName());
        finish();
    }
}
