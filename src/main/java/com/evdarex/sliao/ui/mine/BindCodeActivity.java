/*
 * Lets the user submit a bind request in one of two modes: mode 0 sends a code for verification,
 * and mode 1 sends a user ID plus up to maxPhotos screenshots for review. onInitView finds the
 * views, requests an invitation parent from the server, then attaches listeners, builds the two
 * tabs and builds the photo grid. The tabs set mode and call resetInput, and afterTextChanged
 * enables the submit button only for a nonzero whole number. photoList is shared by the grid,
 * pickPhotos, validateBindCode and submit; it holds real picks plus the addItem placeholder, which
 * is kept at the end while fewer than maxPhotos photos are picked.
 */
package com.evdarex.sliao.ui.mine;

import com.blankj.utilcode.util.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.display.GlideHelper;

import app.config.ActivityNavigator;

import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;

import app.picker.MediaLoader;
import app.picker.MediaLoaderFactory;

import app.upload.UploadItem;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.sliao.ui.common.model.TabItem;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.sliao.ui.widget.CustomTabLayout;
import com.evdarex.sliao.util.MediaPathUtil;
import com.evdarex.uikit.activity.BaseActivity;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;
import feedback.LoadingController;

import schedulers.SchedulerProvider;

public class BindCodeActivity extends BaseActivity implements TextWatcher {

    public CustomActionBar actionBar;
    public EditText nameEdit;
    public Button nextButton;
    public Integer mode = 0;//0邀请人 1被邀请人
    /**
     * Parent ID from the server; while non-null, mode 0 shows it in the input and hides the submit
     * button.
     */
    public Long userId = null;
    public LinearLayout iconLayout;

    public List<UploadItem> photoList;
    public BaseQuickAdapter<UploadItem, BaseViewHolder> photoAdapter;
    /**
     * Cap on picked photos; photoList is sized maxPhotos + 1 so the placeholder fits too.
     */
    public int maxPhotos = 3;
    //添加图片的占位项
    public UploadItem addItem;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_bindcode;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
        // Releases any MediaLoader the factory holds for this activity before setup; pickPhotos
        // creates a new one on each call.
        ServiceLocator.get(MediaLoaderFactory.class).releaseForActivity(this);
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        actionBar.setStyleAndMenu("申请绑定","记录",view -> openRecord());
        nameEdit = findViewById(R.id.et_real_name);
        nextButton = findViewById(R.id.btn_next);
        iconLayout = findViewById(R.id.ic_ll);
        iconLayout.setVisibility(View.GONE);

        // If the result is non-null, its parent ID is stored and resetInput fills the input.
        // AutoDispose ends the request on ON_DESTROY, so the callback never touches views after
        // the screen is gone.
        UserListBuilder.initInstance().fetchServerTime()
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(() -> ServiceLocator.get(LoadingController.class).hide())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(invitationParent -> {
                    if(invitationParent != null){
                        userId = invitationParent.getParentId();
                        resetInput();
                    }
                }, ServiceLocator.get(ErrorConsumer.class)::handleError);

        // initPhotoGrid creates photoList, so the methods that read it (submit, validateBindCode,
        // pickPhotos) only work once this setup has run.
        bindListeners();
        initTabs();
        initPhotoGrid();
    }

    public final void bindListeners(){
        nextButton.setOnClickListener(view -> submit());
        nameEdit.addTextChangedListener(this);
    }

    public void submit() {
        String code = this.nameEdit.getText().toString().trim();
        // An empty code is caught here with a string resource; validateBindCode repeats the check
        // with its own message.
        if (code.isEmpty()) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_login_dialog_bind_code);
            return;
        }
        if (!validateBindCode(code)) {
            return;
        }
        if (mode == 0) {
            ServiceLocator.get(LoadingController.class).show();
            UserListBuilder.initInstance().verifyAccount(code)
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.mainThread())
                    .doFinally(() -> ServiceLocator.get(LoadingController.class).hide())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe( (b) -> {
                        // A false result shows nothing; failures go to handleError.
                        if (b) {
                            ServiceLocator.get(ErrorConsumer.class).showMessage("操作成功!");
                        }
                    }, ServiceLocator.get(ErrorConsumer.class)::handleError);
        }else {
            ServiceLocator.get(LoadingController.class).show();
            List<UploadItem> itemList = new ArrayList<>();
            // If the placeholder is present, only items whose isUploaded() is false are kept,
            // which drops the placeholder: [a, b, add] gives [a, b]. If it is absent the list is
            // full and every item is sent: [a, b, c] gives [a, b, c].
            if(photoList.contains(addItem)) {
                for (int i = 0;i < photoList.size();i++) {
                    UploadItem uploadItem = photoList.get(i);
                    if (!uploadItem.isUploaded())
                        itemList.add(uploadItem);
                }
            }else {
                itemList.addAll(photoList);
            }

            // Uploads the chosen items; the emitted list holds their URLs, and bind verification
            // is only submitted after it arrives.
            UserRepository.getInstance().getUploadUrls(itemList,null)
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.mainThread())
                    .doFinally(() -> ServiceLocator.get(LoadingController.class).hide())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(photoUrlList -> {
                        // A null or empty URL list ends the flow without submitting; doFinally
                        // still hides the loading view.
                        if(photoUrlList != null && !photoUrlList.isEmpty()) {
                            // Joins URLs with commas and no trailing separator: ["u1", "u2"] gives
                            // "u1,u2".
                            StringBuilder photoStr = new StringBuilder();
                            for(int i = 0;i < photoUrlList.size();i++) {
                                photoStr.append(photoUrlList.get(i));
                                if(i != photoUrlList.size() - 1)
                                    photoStr.append(",");
                            }
                            // Shows loading again for the nested request, because the outer
                            // doFinally has hidden it or will hide it; the inner doFinally hides
                            // it when this request ends.
                            ServiceLocator.get(LoadingController.class).show();
                            UserListBuilder.initInstance().submitVerification(mode,code,photoStr.toString())
                                    .subscribeOn(SchedulerProvider.io())
                                    .observeOn(SchedulerProvider.mainThread())
                                    .doFinally(() -> ServiceLocator.get(LoadingController.class).hide())
                                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                                    .subscribe( (b) -> {
                                        if (b) {
                                            ServiceLocator.get(ErrorConsumer.class).showMessage("已提交审核~");
                                            // Closes the screen only on a true result, after the
                                            // success message.
                                            finish();
                                        }
                                    }, ServiceLocator.get(ErrorConsumer.class)::handleError);
                        }
                    },ServiceLocator.get(ErrorConsumer.class)::handleError);
        }

    }

    public final void initTabs() {
        CustomTabLayout tabLayout = findViewById(R.id.tablayout);
        List<TabItem> tabItemList = new ArrayList<>();
        TabItem tabItem = new TabItem("邀请人");
        // Tab 0 starts selected to match the default mode of 0.
        tabItem.setIsSelected(true);
        tabItemList.add(tabItem);
        tabItemList.add(new TabItem("被邀请人"));
        tabLayout.setTabItemList(tabItemList);
        tabLayout.setTabSelectedListener(new CustomTabLayout.TabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                switch (position){
                    case 0:
                        // mode is set before resetInput, because resetInput branches on mode.
                        mode = 0;
                        resetInput();
                        nameEdit.setHint("请输入邀请码");
                        iconLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        nameEdit.setHint("请输入用户ID");
                        mode = 1;
                        resetInput();
                        // Only mode 1 shows the photo area.
                        iconLayout.setVisibility(View.VISIBLE);
                        break;
                    // Any other position falls back to mode 0 behavior.
                    default:
                        nameEdit.setHint("请输入邀请码");
                        mode = 0;
                        resetInput();
                        iconLayout.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    public final boolean validateBindCode(String bindCode) {
        if (StringUtils.isEmpty(bindCode)) {
            ServiceLocator.get(ErrorConsumer.class).showMessage("请输入绑定信息");
            return false;
        }
        // In mode 1, a list holding only the placeholder means no photo was picked, so the request
        // is refused.
        if (mode == 1 && photoList.contains(addItem) && photoList.size() == 1) {
            ServiceLocator.get(ErrorConsumer.class).showMessage("请上传邀请截图");
            return false;
        }
        return true;
    }

    public void openRecord(){
        ActivityNavigator.getInstance().openMyBindCodeList(this);
    }

    public final void initPhotoGrid() {
        RecyclerView rvPhoto = findViewById(R.id.rv_photo);
        // Three columns, so the grid shows at most maxPhotos (3) cells.
        rvPhoto.setLayoutManager(new GridLayoutManager(this,3));
        photoList = new ArrayList<>(maxPhotos+1);
        addItem = new UploadItem();
        // Marked uploaded so the grid shows the add icon with no delete button, a tap opens the
        // picker, and the filter in submit drops it.
        addItem.setUploaded(true);
        photoList.add(addItem);
        (photoAdapter = new BaseQuickAdapter<UploadItem, BaseViewHolder>(R.layout.app_item_user_album_image,photoList) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, UploadItem uploadItem) {
                ImageView addImage = baseViewHolder.getView(R.id.iv_add_image);
                // The delete button shows only for items whose isUploaded() is false; uploaded
                // items show the add icon, and the rest load their local file path into the same
                // ImageView.
                baseViewHolder.setVisible(R.id.iv_del, !uploadItem.isUploaded());
                baseViewHolder.setVisible(R.id.iv_image_and_video_cover, false);
                baseViewHolder.setVisible(R.id.iv_add_image, true);
                if (uploadItem.isUploaded()) {
                    addImage.setImageResource(R.mipmap.app_user_album_add_image);
                } else {
                    GlideHelper.getInstance().loadPathWithoutPlaceholder(BindCodeActivity.this, uploadItem.getFilePath(), addImage, null);
                }
            }
        }).addChildClickViewIds(R.id.iv_del);
        photoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Only items reporting uploaded, such as the placeholder, open the picker.
                if(photoList.get(position).isUploaded()) {
                    pickPhotos();
                }
            }
        });
        photoAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (view.getId() == R.id.iv_del) {
                    // Removes the tapped item, then puts the placeholder back at the end if there
                    // is room: deleting b from [a, b, c] gives [a, c], then [a, c, add].
                    photoList.remove(position);
                    if (photoList.size() < maxPhotos && !photoList.contains(addItem)) {
                        photoList.add(addItem);
                    }
                    // A full refresh is used because the list can both shrink and regain the
                    // placeholder in one tap.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        rvPhoto.setAdapter(photoAdapter);
    }

    public void pickPhotos() {
        ServiceLocator.get(LoadingController.class).show();
        MediaLoader mediaLoader = ServiceLocator.get(MediaLoaderFactory.class).createForActivity(this);
        // Counts real photos, not counting the placeholder: [a, add] gives 3 - 1 = 2 more allowed.
        int remainPhotoCount = maxPhotos - (photoList.contains(addItem) ? photoList.size() - 1 : photoList.size());
        mediaLoader
                .loadAlbumMedia(remainPhotoCount)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(() -> ServiceLocator.get(LoadingController.class).hide())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(localMediaList -> {
                    // Cancelling or picking nothing leaves the list unchanged.
                    if (localMediaList.isEmpty()) {
                        return;
                    }
                    List<UploadItem> uploadItemList = new ArrayList<>(localMediaList.size());
                    for (LocalMedia localMedia : localMediaList) {
                        uploadItemList.add(MediaPathUtil.toUploadItem(localMedia));
                    }
                    // Inserts before the last index, which is where the placeholder sits when
                    // present. [a, add] plus [b, c] gives [a, b, c, add]; its size of 4 exceeds 3,
                    // so the placeholder is removed, leaving [a, b, c].
                    photoList.addAll(photoList.size() - 1, uploadItemList);
                    if (photoList.size() > maxPhotos && photoList.contains(addItem)) {
                        photoList.remove(addItem);
                    }
                    photoAdapter.notifyDataSetChanged();
                }, ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    /**
     * Clears the input first, so switching tabs never carries text over between modes.
     */
    public final void resetInput(){
        nameEdit.setText("");
        if(mode == 1){
            nextButton.setVisibility(View.VISIBLE);
        }else if(mode == 0){
            if(userId != null){
                // Fills in the stored parent ID and hides submit, so mode 0 shows the existing
                // parent and offers no submit button.
                nameEdit.setText(""+userId);
                nextButton.setVisibility(View.GONE);
            }else{
                nextButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Enables submit only for text that parses as a nonzero long. "123" enables it. "0" or
        // "00" clears the field and disables it, and the clear fires this method again with empty
        // text. "12a" or a value past the long range throws, which also disables it.
        String name = nameEdit.getText().toString().trim();
        if(!StringUtils.isEmpty(name)){
            try{
                if(Long.parseLong(name) == 0){
                    nameEdit.setText("");
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.drawable.app_new_btn_bg_gray);
                }else{
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundResource(R.drawable.app_new_btn_bg);
                }
            }catch (Exception e){
                nextButton.setEnabled(false);
                nextButton.setBackgroundResource(R.drawable.app_new_btn_bg_gray);
            }
        }else{
            nextButton.setEnabled(false);
            nextButton.setBackgroundResource(R.drawable.app_new_btn_bg_gray);
        }
    }
}
