/*
 * Lets the user read a randomly ordered prompt aloud and record it, then hands the recording to
 * the submit screen. Templates load once from ShopDataRepository, and the change button cycles
 * through them. Each press of the record button asks for microphone and storage permission, then
 * toggles recording. A 180-second CountDownTimer keeps elapsedSeconds up to date, and the
 * recorder's file callback uses that count to either open VoiceSubmitActivity with request code
 * 1000 or delete a recording that is too short. A result code of 1000 from that screen closes this
 * one as well.
 */
package com.evdarex.sliao.ui.mine;

import com.blankj.utilcode.util.FileUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import recorder.VoiceRecorder;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.base.user.voice.beans.TemplatesBean;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import errors.ErrorConsumer;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.config.ActivityNavigator;

import app.permission.Permission;
import app.permission.PermissionManager;

import app.peltelor.repository.ShopDataRepository;

import schedulers.SchedulerProvider;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import neg0.CountFormatter;

public class VoiceIdentifyActivity extends BaseActivity {

    public CustomActionBar actionBar;
    public TextView introductionText;
    public TextView voiceText;
    public ImageView recordButton;
    public LinearLayout changeLayout;
    public TextView recordTimeText;

    /**
     * Shared recorder instance. Its file listener is set in setupRecorder and cleared in
     * onDestroyed, so the recorder stops calling back into this activity once it is destroyed.
     */
    public final VoiceRecorder recorder = VoiceRecorder.getInstance();
    /**
     * Null until the templates response arrives, which is why showNextTemplate checks for null
     * before reading it.
     */
    public List<String> templates;
    public String audioPath;
    /**
     * Decides whether the next press, after permission is granted, stops recording or starts it.
     */
    public boolean recording;
    /**
     * Once back has been pressed, a recording that finishes while leaving neither opens the submit
     * screen nor shows the too-short message.
     */
    public boolean backPressed;
    /**
     * Whole seconds since the last startRecording, set at each timer tick. It is the duration used
     * to judge and submit the recording.
     */
    public int elapsedSeconds = 0;
    /**
     * Index of the next template to show. It wraps to 0 after the last one, so with three
     * templates the order shown is 0, 1, 2, 0.
     */
    public int templateIndex = 0;
    public CountDownTimer timer;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_voice_identify;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        actionBar = findViewById(R.id.actionbar);
        voiceText = findViewById(R.id.tv_voice);
        recordButton = findViewById(R.id.iv_start_record);
        introductionText = findViewById(R.id.tv_introduction);
        changeLayout = findViewById(R.id.iv_change);
        recordTimeText = findViewById(R.id.tv_record_time);

        actionBar.setStyle(getString(R.string.app_voice_identify_title));
        actionBar.setBackClickListener(view -> handleBackClick(view));

        // The file listener is attached here, before the button below can start any recording.
        setupRecorder();
        loadTemplates();

        changeLayout.setOnClickListener(view -> showNextTemplate(view));
        recordButton.setOnClickListener(view -> requestPermissionsAndRecord(view));
    }

    public final void loadTemplates() {
        ShopDataRepository.getInstance().getTemplates()
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showTemplates, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    public final void setupRecorder() {
        recorder.setFileListener(this::onRecordFinished);
    }

    @Override
    public void onDestroyed() {
        recorder.setFileListener(null);
    }

    private void showTemplates(TemplatesBean bean) throws Exception {
        // Arrays.asList wraps the array in a fixed-size list, which Collections.shuffle can still
        // reorder in place.
        templates = Arrays.asList(bean.getTemplates());
        if (templates.size() > 0) {
            Collections.shuffle(templates);
            // Shows the template at templateIndex and advances the index the same way
            // showNextTemplate does, so the first press of the change button shows a different
            // prompt.
            voiceText.setText(templates.get(templateIndex));
            if (templateIndex == templates.size() - 1) {
                templateIndex = 0;
            } else {
                templateIndex++;
            }
        }
    }

    public void requestPermissionsAndRecord(View view) {
        // The subscription is scoped to ON_DESTROY, so a permission answer that arrives after a
        // pause or stop still reaches onPermissionResult while the activity exists.
        ServiceLocator.get(PermissionManager.class)
                .request(new Permission("MICROPHONE", true),
                        new Permission("STORAGE", true))
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(granted -> onPermissionResult(granted), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    public void handleBackClick(View view) { onBackPressed(); }

    private void onPermissionResult(Boolean granted) throws Exception {
        // Toggles on the recording flag: a press while recording stops it, and any other press
        // starts a new recording.
        if (recording) stopRecording();
        else startRecording();
    }

    public void showNextTemplate(View view) {
        if (templates != null && templates.size() > 0) {
            voiceText.setText(templates.get(templateIndex));
            if (templateIndex == templates.size() - 1) {
                templateIndex = 0;
            } else {
                templateIndex++;
            }
        }
    }

    public final void startRecording() {
        introductionText.setText(R.string.app_edit_info_please_input_voice_limit);
        recordTimeText.setVisibility(View.VISIBLE);
        recordButton.setImageResource(R.mipmap.app_icon_record_stop);
        // The recording flag and the timer are set right after the recorder starts, so the next
        // press sees recording as true and stops.
        recorder.start();
        recording = true;
        startTimer();
    }

    public final void stopRecording() {
        recordButton.setImageResource(R.mipmap.app_icon_record);
        recordTimeText.setVisibility(View.GONE);
        recorder.stop();
        // Cancelling the timer leaves elapsedSeconds at its last tick value, which
        // onRecordFinished then reads as the duration.
        cancelTimer();
        introductionText.setText(R.string.app_edit_info_start);
        recording = false;
    }

    private void onRecordFinished(File audioFile) {
        audioPath = audioFile.getAbsolutePath();
        if (!backPressed) {
            // Recordings of six seconds or less are discarded
            if (elapsedSeconds > 6) {
                // Request code 1000 matches the check in onActivityResult, and elapsedSeconds is
                // passed on as the duration to submit.
                ActivityNavigator.getInstance().openVoiceSubmit(this, audioPath, elapsedSeconds, 1000);
            } else {
                // The short file is deleted so it does not stay on storage, and the user is told
                // the recording was too short.
                FileUtils.delete(audioPath);
                ServiceLocator.get(ErrorConsumer.class).showMessage(getString(R.string.app_voice_identify_record_time_too_short));
            }
        }
    }

    public final void startTimer() {
        // Any earlier timer is cancelled first, so two timers never write elapsedSeconds at the
        // same time.
        cancelTimer();
        elapsedSeconds = 0;
        timer = new CountDownTimer(180 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed time is the 180000 ms total minus the time remaining, in whole seconds.
                // With 172500 ms left, (180000 - 172500) / 1000 = 7, which passes the
                // more-than-six-second check.
                elapsedSeconds = (int) ((180 * 1000 - millisUntilFinished) / 1000);
                recordTimeText.setText(CountFormatter.formatLocalized("%ss", elapsedSeconds));
            }

            @Override
            public void onFinish() {
                // The timer has already run out, so the cancel inside stopRecording has nothing
                // left to stop.
                stopRecording();
            }
        }.start();
    }

    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes equal 1000 only when VoiceSubmitActivity reports a successful submit, and
        // that outcome closes this screen too.
        if (requestCode == 1000 && resultCode == 1000) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPressed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen ends any recording and resets the button and timer text, so the
        // screen shows its idle state when the user returns.
        stopRecording();
        cancelTimer();
    }
}
