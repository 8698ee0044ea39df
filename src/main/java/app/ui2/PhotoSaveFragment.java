/*
 * Shows one media item's photo and lets a long press open a one-option dialog that saves it to the
 * album. Picking the option saves from the local path when there is one, and otherwise downloads
 * from the URL. Both branches show the loading indicator first, run on the IO scheduler, dismiss
 * the indicator in doFinally, toast on success and send errors to the shared ErrorConsumer.
 * AutoDispose ends either subscription at ON_DESTROY, and photoView and getMedia are inherited
 * from BaseMediaFragment.
 */
package app.ui2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.uikit.dialog.CommonListSelectionDialog;

import app.media.BaseMediaFragment;

import java.io.File;
import java.util.Collections;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import errors.ErrorConsumer;
import feedback.LoadingController;

import app.common.util.MediaSaver;

import schedulers.SchedulerProvider;

// 相册保存图片
public class PhotoSaveFragment
        extends BaseMediaFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_fragment_custom_image_photo_layout,container,false);
    }

    // 图片长按
    private boolean onLongClick(View v) {
        showSaveDialog();
        // Returning false reports the long press to the view system as not consumed.
        return false;
    }

    // 展示保存图片对话框
    public void showSaveDialog() {
        // The list holds a single entry, so the chosen index is never checked and any selection
        // means save.
        CommonListSelectionDialog dialog =
                new CommonListSelectionDialog(requireActivity(), Collections.singletonList(getString(R.string.app_dialog_user_album_save_context)));
        dialog.setListener(this::onSelectionChosen);
        dialog.show();
    }

    // 保存选项点击：有本地路径时按本地路径保存，否则按 URL 保存
    private void onSelectionChosen(CommonListSelectionDialog dialog, int which) {
        // TextUtils.isEmpty treats both null and an empty string as having no local path, which
        // sends the save down the URL branch.
        boolean localPath = !TextUtils.isEmpty(getMedia().getLocalPath());
        if (localPath) {
            ServiceLocator.get(LoadingController.class)
                    .show();
            // doFinally runs after success, error or disposal, so the loading indicator opened
            // just above is dismissed in every case.
            MediaSaver.downloadVideo(getMedia().getLocalPath(), null)
                    .subscribeOn(SchedulerProvider.io())
                    .doFinally(() -> onLocalSaveFinished())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(file -> onFileSaved(file), ServiceLocator.get(ErrorConsumer.class)::accept);
        }else {
            ServiceLocator.get(LoadingController.class)
                    .show();
            // The URL branch follows the same pipeline, passing the remote URL to downloadImage.
            MediaSaver.downloadImage(getMedia().getUrl(), null)
                    .subscribeOn(SchedulerProvider.io())
                    .doFinally(() -> onUrlSaveFinished())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(file -> onUrlFileSaved(file), ServiceLocator.get(ErrorConsumer.class)::accept);
        }
    }

    // 本地路径保存成功
    public static void onFileSaved(File file) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_dialog_user_album_save_toasty);
    }

    // 本地路径保存结束，关闭加载框
    public static void onLocalSaveFinished() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    // URL 保存成功
    public static void onUrlFileSaved(File file) throws Exception {
        ServiceLocator.get(ErrorConsumer.class).showToast(R.string.app_dialog_user_album_save_toasty);
    }

    // URL 保存结束，关闭加载框
    public static void onUrlSaveFinished() throws Exception {
        ServiceLocator.get(LoadingController.class).dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The long-press handler is attached once the view exists, after the base class's own
        // setup has run.
        photoView.setOnLongClickListener(v -> onLongClick(v));
    }
}
