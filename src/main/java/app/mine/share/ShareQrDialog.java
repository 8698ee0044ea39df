/*
 * Shows a share dialog anchored to the bottom of the screen. It holds the user's nickname, invite
 * code, a banner image and a QR image, plus share, copy-link and save actions. onCreateDialog
 * binds the views and starts three asynchronous loads: invite info, banners and the QR image. It
 * also wires the clicks, and results come back through loadInviteCode, loadBanner and
 * copyToClipboard, which write into the views it bound. onStart then restyles the window, so it
 * relies on onCreateDialog having built the dialog. Saving captures the share layout as a bitmap,
 * asks for storage permission and writes a JPEG into a DCIM folder.
 */
package app.mine.share;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;

import app.display.ClipboardUtils;
import app.display.ThrottleClickListener;
import app.permission.Permission;
import app.permission.PermissionManager;
import app.third.ThirdPartyManager.ShareCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.base.common.beans.BannersBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.UserInfoBean;
import com.evdarex.sliao.util.ShareIconHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import errors.ErrorConsumer;
import locator.ServiceLocator;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import com.uber.autodispose.AutoDispose;
import schedulers.SchedulerProvider;

/**
 * 分享弹窗
 */
public class ShareQrDialog extends DialogFragment implements ThrottleClickListener {
    /**
     * Holds the last code passed to setInviteCode. It stays empty until the invitation request
     * returns, and it is stored even when the code view is not bound.
     */
    public String inviteCode = "";

    /**
     * The view fields are bound in onCreateDialog and stay null before it runs, so code that
     * reaches them earlier must check for null, as setInviteCode does.
     */
    public TextView weixinView; //微信
    public TextView friendCircleView; //朋友圈
    public TextView qqView; //qq
    public TextView linkView; //链接
    public TextView nicknameView; //昵称
    public ImageView shareImageView; //分享图片
    public ImageView qrImageView;    //二维码
    public TextView codeView; //邀请码
    public TextView saveView;//保存

    /**
     * Success path of requestShareLink. It copies the returned link, confirms with a toast, then
     * closes the dialog, so the link button ends the share flow.
     */
    private void copyToClipboard( String data)throws Exception {
        ClipboardUtils.copyText(data);
        ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_mine_copy_text);
        dismiss();
    }
    /**
     * Success path of the invitation request; it passes only the code field on to setInviteCode.
     */
    private  void loadInviteCode( UserInfoBean data)throws Exception {
        setInviteCode(data.getCode());
    }

    /**
     * Shows the first banner of the response with its top corners rounded (radius 50, no margin)
     * and a loading image as thumbnail. A null or empty banner array hides the image view instead.
     */
    private void loadBanner(  BannersBean data)throws Exception {
        final BannersBean.BannerBean[] banners = data.getBanners();
        if (banners != null && banners.length > 0) {
            String imageUrl =  Arrays.asList(banners).get(0).getImage();
            RoundedCornersTransformation roundedCorners = new RoundedCornersTransformation(50, 0, RoundedCornersTransformation.CornerType.TOP);
            Glide.with(shareImageView).load(imageUrl).transform(roundedCorners)
                    .thumbnail( Glide.with(shareImageView).load(R.mipmap.app_ic_loading))
                    .into(shareImageView);
            shareImageView.setVisibility(View.VISIBLE);
        }else{
            shareImageView.setVisibility(View.GONE);
        }
    }
    /**
     * Creates the dialog without an arguments bundle; all content is fetched while the dialog is
     * built.
     */
    public static ShareQrDialog newInstance() {
        return new ShareQrDialog();
    }

    // 获取分享链接
    public final void requestShareLink() {
        // Fetches the share link and hands it to copyToClipboard. The subscription is tied to this
        // fragment's lifecycle, and errors go to the shared error consumer.
        UserListBuilder.initInstance().getShareLink()
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable( AndroidLifecycleScopeProvider.from(this)))
                .subscribe(data -> {this.copyToClipboard(data);}, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    //加载分享图片
    public final void loadBanners() {
        // Requests banners with the argument 4 and passes them to loadBanner. Unlike the other
        // requests, disposal is tied to the activity's ON_DESTROY rather than to this fragment.
        AppConfigLoader.getInstance().fetchBanners(4)
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(requireActivity(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(data -> {this.loadBanner(data);}, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    //加载二维码
    public final void loadQrCode(TUser user) {
        // Builds the QR image address from the server config's API server, a fixed path and the
        // user id. For user id 42 the query ends in userId=42, and a null user yields userId=0.
        String baseURL = AppConfigLoader.getInstance().getServerConfig().getData().getApiServer();
        String qrUrl = baseURL+ "/open/api/mine/code?userId=";
        long userId =(user!= null) ? user.getUserId() : 0;
        qrUrl = qrUrl + userId;
        Log.d("QR", "分享QR: "+qrUrl);

        // Memory and disk caching are both turned off, so every load requests the image again
        // instead of reusing a stored copy.
        Glide.with(qrImageView)
                .load(qrUrl) // 二维码地址
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .thumbnail(Glide.with(qrImageView).load(R.mipmap.app_ic_loading)) // 加载中占位图
                .into(qrImageView);
    }

    /**
     * 设置邀请码
     * @param code 邀请码
     */
    public final void setInviteCode(String code) {
        inviteCode = code;
        // A null code shows only the label with nothing after it. The view update is skipped when
        // this runs before codeView is bound, while inviteCode is still stored.
        String text = "邀请码:" + (code == null ? "" : code);
        if (codeView != null) {
            codeView.setText(text);
        }
    }

    @Override
    public void onThrottleClick(@NonNull View v) {
        final int id = v.getId();
        if (id == R.id.tv_weixin) { //微信分享
            dismiss();
            ShareIconHelper.shareViaSession(new ShareCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(int errCode, @NonNull String errMsg) {
                    ServiceLocator.get(ErrorConsumer.class).showToast(errMsg);
                }
            });
        } else if (id == R.id.tv_friend_circle) { //朋友圈分享
            dismiss();
            ShareIconHelper.shareViaTimeline(new ShareCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(int errCode, @NonNull String errMsg) {
                    ServiceLocator.get(ErrorConsumer.class).showToast(errMsg);
                }
            });
        } else if (id == R.id.tv_qq) { //qq分享
            dismiss();
            ShareIconHelper.shareViaQq(new ShareCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(int errCode, @NonNull String errMsg) {
                    ServiceLocator.get(ErrorConsumer.class).showToast(errMsg);
                }
            });
        } else if (id == R.id.tv_link) { //链接分享
            requestShareLink();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The superclass dialog is discarded; the dialog returned at the end is an AlertDialog
        // built around the inflated layout.
        super.onCreateDialog(savedInstanceState);
        // 构建对话框并且提供自定义布局
        View customView = View.inflate(getContext(), R.layout.app_dialog_user_mine_share, null);
        weixinView = customView.findViewById(R.id.tv_weixin);
        nicknameView = customView.findViewById(R.id.tv_user_nickname);
        friendCircleView = customView.findViewById(R.id.tv_friend_circle);
        qqView = customView.findViewById(R.id.tv_qq);
        linkView = customView.findViewById(R.id.tv_link);
        saveView = customView.findViewById(R.id.tv_save);
        codeView = customView.findViewById(R.id.tv_code);

        //设置昵称
        final TUser self = SelfRepository.getInstance().getSelfUser();
        if (self != null){
            final  String nickName = "Hi,我是"+self.getNickName();
            nicknameView.setText(nickName);
        }

        //邀请码
        UserListBuilder.initInstance().getInvitationInfo2()
                .subscribeOn(SchedulerProvider.io())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(data -> {this.loadInviteCode(data);}, ServiceLocator.get(ErrorConsumer.class)::accept);

        shareImageView = customView.findViewById(R.id.share_img);//分享图片
        qrImageView = customView.findViewById(R.id.share_img_qr); // 二维码
        final ImageView shareImage = shareImageView;
        shareImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The banner height is set only after the first layout pass, and the listener removes
        // itself first so it runs once. On a 2400 px tall screen the height becomes 960 px, and
        // FIT_XY stretches the banner to fill it.
        shareImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                shareImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                int targetHeight = (int) (screenHeight * 0.4); // 设置为屏幕高度的40%
                ViewGroup.LayoutParams layoutParams = shareImage.getLayoutParams();
                layoutParams.height = targetHeight;
                shareImage.setLayoutParams(layoutParams);
            }
        });

        if(shareImageView != null){//加载分享图片
            loadBanners();
        }

        // The user passed here may be null, in which case the QR request carries user id 0.
        if (qrImageView != null) {//二维码展示
            loadQrCode(self);
        }

        // All four share buttons report to this class's onThrottleClick.
        weixinView.setOnClickListener(this);
        friendCircleView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        linkView.setOnClickListener(this);

        // The save button captures this container, so only its contents end up in the saved image.
        final ConstraintLayout layout = customView.findViewById(R.id.ll_share_img);

        saveView.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(@NonNull View v) {
                // 获取整个布局的截图
                layout.setDrawingCacheEnabled(true);
                final Bitmap drawingCache = layout.getDrawingCache();
                Canvas canvas = new Canvas();
                canvas.setBitmap(drawingCache);
                layout.draw(canvas);
                //检查读写权限
                ServiceLocator
                        .get(PermissionManager.class)
                        .request(new Permission("STORAGE", false, false))
                        .subscribeOn(SchedulerProvider.io())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(requireActivity(), Lifecycle.Event.ON_DESTROY)))
                        .subscribe(data-> saveScreenshot(drawingCache,data), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

            //保存截屏图片
            private void saveScreenshot( Bitmap drawingCache,Boolean hasStorage)throws Exception {
                // Boolean.TRUE.equals treats a null result the same as a refusal.
                if(Boolean.TRUE.equals(hasStorage)){
                    String packageName = requireActivity().getPackageName().replace(".","_");
                    // 使用SimpleDateFormat定义获取系统当前时间的格式: "yyyy-MM-dd-HH-mm-ss"
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
                    Date curDate = new Date(System.currentTimeMillis()); // 获取系统当前时间
                    String str = dateFormat.format(curDate);
                    // The placeholders are replaced in the order YMD, NOW, PK; replacing the
                    // package name last keeps its text out of the earlier replacements. NOW is the
                    // current millis modulo 1000 (0 to 999). With package a.b.c and millis ending
                    // in 457, the name ends in -457_a_b_c.jpg.
                    String fileName = "Screenshot_YMD-NOW_PK.jpg";
                    fileName = fileName.replace("YMD",str);
                    long nowTimes = System.currentTimeMillis();
                    fileName = fileName.replace("NOW",""+nowTimes%1000);
                    fileName  = fileName.replace("PK",packageName);

                    String savePath = "" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();//"/storage/emulated/0/DCIM/
                    // From Android 10 the target is DCIM/Camera if it exists, else
                    // DCIM/Screenshots, else DCIM itself. Earlier versions always use the DCIM
                    // root.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //版本适配   10
                        final String dcimPath = savePath;
                        savePath = dcimPath +File.separator+ "Camera";
                        File saveDir = new File(savePath);
                        if (!saveDir.exists()) {
                            savePath = dcimPath + File.separator + Environment.DIRECTORY_SCREENSHOTS;
                            saveDir = new File(savePath);
                            if (!saveDir.exists()) {
                                savePath = dcimPath;
                            }
                        }
                    }

                    // On Android 10 and later this path is used only in messages and for the media
                    // scan, as the bytes go through the media store.
                    String filePath = savePath + File.separator +  fileName;

                    try {
                        // 写入图片文件: on Android 10 and later through the media store's entry of that
                        // name in that folder, which then is the file and its one gallery entry.
                        OutputStream out;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //版本适配   10
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                            values.put(MediaStore.Images.Media.MIME_TYPE,"image/jpeg"); // 文件格式，这里为 JPEG 格式的图片
                            // RELATIVE_PATH is DCIM plus whatever savePath adds after the DCIM
                            // absolute path. That gives DCIM/Camera, DCIM/Screenshots, or just
                            // DCIM when the root was chosen.
                            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + savePath.substring(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath().length()));
                            ContentResolver contentResolver =requireActivity().getContentResolver();
                            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            // A failed insert becomes an IOException, so it reaches the same error
                            // message as a failed file write.
                            if (uri == null) {
                                throw new IOException("no media store entry");
                            }
                            out = contentResolver.openOutputStream(uri);
                        } else {
                            out = new FileOutputStream(filePath);
                        }
                        // try-with-resources closes the stream after the JPEG is written at
                        // quality 100, on both branches.
                        try (OutputStream fos = out) {
                            drawingCache.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                        }
                        ServiceLocator.get(ErrorConsumer.class).showToast("截图已保存到相册~"+filePath);
                        // 其次把文件插入到系统图库
                        MediaScannerConnection.scanFile(requireContext(),
                                new String[] { filePath }, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.d("TAG", "扫描完成后的回调方法: ");
                                    }
                                });

                    } catch (IOException e) {
                        // Only IOException is caught here. It is logged, then reported with the
                        // target path and the exception message.
                        e.printStackTrace();
                        ServiceLocator.get(ErrorConsumer.class).showError("保存截图失败"+filePath +" "+e.getMessage());
                    }
                }else{
                    ServiceLocator.get(ErrorConsumer.class).showError("保存截图失败,无读写权限");
                }
            }
        });

        // This is the dialog that getDialog later returns and that onStart restyles.
        return new AlertDialog
                .Builder(requireActivity())
                .setView(customView)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // requireNonNull throws if no dialog exists. These window settings are reapplied on every
        // start: the shared animation style, a transparent background, full width and content
        // height.
        final Dialog dialog = Objects.requireNonNull(getDialog());
        final Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.uikit_dialog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // 获取窗口的LayoutParams
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams != null) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // 背景透明度
            layoutParams.dimAmount = 0.4f;
            //对齐屏幕底部
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
    }
}
