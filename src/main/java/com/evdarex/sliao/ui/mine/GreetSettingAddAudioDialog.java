package com.evdarex.sliao.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lsx.siyu.R;
import com.evdarex.datacenter.http.modules.business.peltelor.user.greet.beans.AudiosBean;
import com.evdarex.uikit.dialog.BaseDialog;

import java.io.File;

import app.beans.ExpiringKey;
import app.peltelor.repository.AutoGreetManager;

import recorder.VoiceRecorder;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.ViewScopeProvider;
import locator.ServiceLocator;
import errors.ErrorConsumer;
import feedback.LoadingController;
import schedulers.SchedulerProvider;

/**
 * Records a greeting clip (a tap starts, a second tap stops) and adds it: the clip is uploaded with
 * its length in milliseconds, then the dialog closes and the listener gets the new audio.
 */
public class GreetSettingAddAudioDialog extends BaseDialog {
    public interface AudioListener {
        void onAudioAdded(GreetSettingAddAudioDialog dialog, AudiosBean.AudioBean audio);
    }

    public final VoiceRecorder recorder = VoiceRecorder.getInstance();
    public AudioListener listener;
    public ImageView recordButton;
    public boolean recording;
    public long startedAt;
    public File audioFile;
    public long durationMillis;

    public GreetSettingAddAudioDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_greet_setting_add_audio;
    }

    @Override
    public void applyWindowAttributes(Bundle savedInstanceState) {
        super.applyWindowAttributes(savedInstanceState);
        recordButton = findViewById(R.id.iv_start_record);
        Button btnAdd = findViewById(R.id.btn_add);
        recorder.setFileListener(this::onRecordFinished);
        recordButton.setOnClickListener(this::onRecordClick);
        btnAdd.setOnClickListener(view -> onAddClick(btnAdd, view));
    }

    public void setAudioListener(AudioListener listener) {
        this.listener = listener;
    }

    private void onRecordClick(View view) {
        if (recording) {
            recording = false;
            recordButton.setImageResource(R.mipmap.app_icon_record);
            recorder.stop();
        } else {
            recording = true;
            recordButton.setImageResource(R.mipmap.app_icon_record_stop);
            startedAt = SystemClock.elapsedRealtime();
            recorder.setFileListener(this::onRecordFinished);
            recorder.start();
        }
    }

    private void onRecordFinished(File file) {
        audioFile = file;
        durationMillis = SystemClock.elapsedRealtime() - startedAt;
    }

    private void onAddClick(@NonNull Button btnAdd, View view) {
        // Nothing recorded (or still recording): a message, no request.
        if (recording || audioFile == null) {
            ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_dialog_greet_setting_add_audio_empty);
            return;
        }
        ServiceLocator.get(LoadingController.class).show();
        AutoGreetManager.getInstance()
                .uploadAudio(new ExpiringKey(audioFile.getAbsolutePath(), durationMillis))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(() -> ServiceLocator.get(LoadingController.class).hide())
                .as(AutoDispose.autoDisposable(ViewScopeProvider.from(btnAdd)))
                .subscribe(this::onAddSuccess, ServiceLocator.get(ErrorConsumer.class)::showError);
    }

    private void onAddSuccess(@NonNull AudiosBean.AudioBean audio) throws Exception {
        dismiss();
        if (listener != null) {
            listener.onAudioAdded(this, audio);
        }
    }

    @Override
    public void dismiss() {
        if (recording) {
            recording = false;
            recorder.stop();
        }
        recorder.setFileListener(null);
        super.dismiss();
    }
}
