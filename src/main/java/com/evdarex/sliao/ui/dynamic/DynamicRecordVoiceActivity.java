/*
 * Records a short voice clip for a post and returns it to the calling activity as a FileInfo under
 * a result key that the caller chooses. A tap on the start button asks for microphone and storage
 * permission, then starts VoiceRecorder and a count-up timer; a second tap either discards a clip
 * shorter than 6 s or stops and shows the replay, restart and submit controls. The timer stops
 * recording on its own after about 31 s. The recorder hands the finished file to setRecordedFile,
 * which fills filePath and voiceInfo for playback and submit. One MediaPlayer is reused across
 * plays and released when recording restarts or the view is destroyed.
 */
package com.evdarex.sliao.ui.dynamic;

import app.home.FileInfo;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Lifecycle;

import app.display.GlideHelper;
import app.permission.Permission;
import app.permission.PermissionManager;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import java.io.File;
import java.io.IOException;

import recorder.VoiceRecorder;
import com.uber.autodispose.AutoDispose;
import locator.ServiceLocator;
import errors.ErrorConsumer;
import neg0.CountFormatter;
import schedulers.SchedulerProvider;

/**
 * 录制动态语音界面
 */
public class DynamicRecordVoiceActivity extends BaseActivity {
    /**
     * The extra holds the name of the result key, not the data itself; onSubmitClick stores
     * voiceInfo under that name.
     */
    public static final String EXTRA_RETURN_DATA = DynamicRecordVoiceActivity.class.getName() + ".return_data";
    public CustomActionBar actionBar;
    /**
     * Whole seconds counted by the timer's ticks; it starts at -1 so the first tick shows 0.
     */
    public long durationSeconds;
    public String returnData;
    /**
     * Null until the recorder's file listener fires; play and submit both check it.
     */
    public String filePath;
    /**
     * Path the player was last prepared with; togglePlayback compares against it to choose between
     * pause/resume and loading a new source.
     */
    public String playingPath;
    public FileInfo voiceInfo;
    public CountDownTimer countDownTimer;
    public ImageView topVoiceIcon;
    public ImageView recordOkButton;
    public TextView durationText;
    public ImageView startRecordIcon;
    public TextView startRecordText;
    public ImageView restartRecordIcon;
    public ImageView playIcon;
    public ImageView submitRecordIcon;
    public Group completeGroup;
    public MediaPlayer mediaPlayer;
    /**
     * True only between startCountDown and cancelCountDown; cancelCountDown clears it, so
     * showCompleteState and resetRecordUi both leave it false.
     */
    public boolean isRecording = false;

    /**
     * Callers pass the key under which they want the recorded FileInfo returned.
     */
    public static Bundle newArgs(String returnData) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_RETURN_DATA, returnData);
        return bundle;
    }


    @Override
    public int getLayoutId() {
        return R.layout.app_activity_dynamic_record_voice;
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {
        super.initArguments(savedInstanceState);
        // Saved state is preferred so the result key survives recreation; onSaveInstanceState
        // writes the same key.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        returnData = bundle.getString(EXTRA_RETURN_DATA);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_RETURN_DATA, returnData);
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        topVoiceIcon = findViewById(R.id.iv_voice_top);
        recordOkButton = findViewById(R.id.iv_record_ok);
        durationText = findViewById(R.id.tv_voice_duration);
        startRecordIcon = findViewById(R.id.iv_start_record);
        startRecordText = findViewById(R.id.tv_start_record_context);
        restartRecordIcon = findViewById(R.id.iv_restart_record);
        playIcon = findViewById(R.id.iv_play);
        submitRecordIcon = findViewById(R.id.iv_submit_record);
        completeGroup = findViewById(R.id.gp_record_complete);
        actionBar.setStyle(getString(R.string.app_activity_dynamic_release_record_voice_play));

        // The listeners are on the shared VoiceRecorder instance and are registered before any
        // recording can start.
        setupRecorderListeners();
        durationText.setText(CountFormatter.formatLocalized("%ds", 0));

        startRecordIcon.setOnClickListener(this::onStartRecordClick);
        restartRecordIcon.setOnClickListener(this::onRestartClick);
        playIcon.setOnClickListener(this::onPlayClick);
        submitRecordIcon.setOnClickListener(this::onSubmitClick);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops an unfinished recording so the recorder isn't left running after the screen is
        // gone.
        if (isRecording) {
            VoiceRecorder.getInstance().stop();
        }
        // Clearing the file listener drops the recorder's reference to this activity's method, so
        // a late file callback can't reach a destroyed screen.
        VoiceRecorder.getInstance().setFileListener(null);
        cancelCountDown();
        releasePlayer();
    }

    /**
     * Stops only a playing player before release, and always clears the field and playingPath so
     * the next togglePlayback builds a new player and prepares the file again.
     */
    public final void releasePlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }

        mediaPlayer = null;
        playingPath = null;
    }

    /**
     * The id field holds the length in milliseconds, taken from durationSeconds at the moment the
     * recorder reports the file; for example, 12 s gives 12000.
     */
    private void setRecordedFile(File file) {
        filePath = file.getAbsolutePath();
        voiceInfo = new FileInfo();
        voiceInfo.setPath(file.getAbsolutePath());
        voiceInfo.setName(file.getName());
        voiceInfo.setId(durationSeconds * 1000);
    }

    public final void setupRecorderListeners() {
        VoiceRecorder.getInstance().setFileListener(this::setRecordedFile);
        VoiceRecorder.getInstance().setLevelListener(DynamicRecordVoiceActivity::onRecordLevelChanged);
    }

    public static void onRecordLevelChanged(int level) {
        // 不处理此回调
    }

    /**
     * Returns the screen to its idle state and releases the player, but filePath and voiceInfo
     * keep the last reported file.
     */
    public final void resetRecordUi() {
        startRecordText.setText(R.string.app_activity_dynamic_record_voice_start);
        completeGroup.setVisibility(View.GONE);
        recordOkButton.setVisibility(View.GONE);
        startRecordIcon.setVisibility(View.VISIBLE);
        startRecordText.setVisibility(View.VISIBLE);
        GlideHelper.getInstance().loadResource(this, R.mipmap.app_icon_record_stop, startRecordIcon, null);
        isRecording = false;
        durationText.setText(CountFormatter.formatLocalized("%ds", 0));
        releasePlayer();
    }

    private void onStartRecordClick(View view) {
        // While recording, the same button stops it; a clip of 0 to 5 s is stopped, its timer
        // cancelled and the UI reset with a too-short message, while 6 s or more moves to the
        // complete state.
        if(isRecording){
            if(durationSeconds < 6){
                ServiceLocator.get(ErrorConsumer.class)
                        .showMessage(getString(R.string.app_activity_dynamic_record_voice_submit_time_short));
                VoiceRecorder.getInstance().stop();
                cancelCountDown();
                resetRecordUi();
            }else{
                showCompleteState();
            }
        }else{
            // When idle, recording begins only through the permission request.
            requestPermissions();
        }
    }

    private void onRestartClick(View view) {
        resetRecordUi();
    }

    private void onPlayClick(View view) {
        // Nothing happens until the recorder has reported a file.
        if (filePath != null) {
            togglePlayback(filePath, playIcon);
        }
    }

    private void onSubmitClick(View view) {
        // Submit shows a message and stays open until a file has been reported.
        if (filePath == null) {
            ServiceLocator.get(ErrorConsumer.class)
                    .showMessage(getString(R.string.app_room_dialog_more_operation_tips_voice_no));
            return;
        }
        Intent data = new Intent();
        // setResult with RESULT_OK, then finish, hands the file details back to the caller under
        // its own chosen key.
        data.putExtra(returnData, voiceInfo);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * The request is bound to ON_DESTROY, and errors go to the shared ErrorConsumer.
     */
    public final void requestPermissions() {
        ServiceLocator.get(PermissionManager.class)
                .request(
                        new Permission("MICROPHONE", true),
                        new Permission("STORAGE", true)
                )
                .subscribeOn(SchedulerProvider.get())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onPermissionResult, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void onPermissionResult(Boolean granted) throws Exception {
        startRecording();
    }

    public final void startRecording(){
        startRecordText.setText(R.string.app_activity_dynamic_record_voice_stop);
        startRecordIcon.setImageResource(R.mipmap.app_icon_record_reset);
        // The second image set goes through GlideHelper with the same reset icon, loading the same
        // resource as the line above.
        GlideHelper.getInstance().loadResource(this, R.mipmap.app_icon_record_reset, startRecordIcon, null);
        VoiceRecorder.getInstance().start();
        startCountDown();
    }

    public final void startCountDown() {
        cancelCountDown();
        durationSeconds = 0 - 1; //首次 onTick 会立即回调，先置为 -1 使显示从 0 开始
        isRecording = true;
        // A 31 s countdown with a 1 s interval is used as a count-up clock: each tick adds a
        // second, and onFinish ends the recording at the limit.
        countDownTimer = new CountDownTimer(31 * 1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                durationSeconds++;
                durationText.setText(CountFormatter.formatLocalized("%ds", durationSeconds));
            }

            @Override
            public void onFinish() {
                // onFinish adds one more second on top of the ticks before moving to the complete
                // state.
                durationSeconds++;
                showCompleteState();
            }
        }.start();
    }

    public final void showCompleteState() {
        completeGroup.setVisibility(View.VISIBLE);
        startRecordIcon.setVisibility(View.GONE);
        startRecordText.setVisibility(View.GONE);
        recordOkButton.setVisibility(View.VISIBLE);
        // Stopping the recorder here is what leads to the file listener reporting the clip; the
        // timer is cancelled so no more ticks change the shown length.
        VoiceRecorder.getInstance().stop();
        cancelCountDown();
    }

    public final void cancelCountDown() {
        // Clears the flag even when no timer exists, so it is safe to call repeatedly.
        isRecording = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The player is created lazily with its listeners once, then reused; for the same path a tap
     * toggles between pause and resume, and for a new path it resets and prepares asynchronously,
     * with onPlayerPrepared starting playback.
     */
    public final void togglePlayback(String path, ImageView imageView) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(DynamicRecordVoiceActivity::onPlayerError);
            mediaPlayer.setOnPreparedListener(mp -> onPlayerPrepared(imageView, mp));
            mediaPlayer.setOnCompletionListener(mp -> onPlaybackComplete(imageView, mp));
        }
        try {
            // After a release, playingPath is null, so the first branch is skipped and the freshly
            // created player only needs a source and prepare.
            if (playingPath != null) {
                if (playingPath.equals(path)) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        imageView.setImageResource(R.mipmap.app_icon_record_play);
                    } else {
                        mediaPlayer.start();
                        imageView.setImageResource(R.mipmap.app_icon_record_reset);
                    }
                } else {
                    // reset is needed before setDataSource on a player that already holds a
                    // source.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepareAsync();
                    playingPath = path;
                    imageView.setImageResource(R.mipmap.app_icon_record_play);
                }
            } else {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
                playingPath = path;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false tells MediaPlayer the error wasn't handled, so it calls the completion
     * listener and the icon returns to play.
     */
    public static boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    private void onPlayerPrepared(ImageView imageView, MediaPlayer mp) {
        // Starts the field player, which is the same instance passed in as mp, and switches the
        // icon to the reset image shown while playing.
        mediaPlayer.start();
        imageView.setImageResource(R.mipmap.app_icon_record_reset);
    }

    public static void onPlaybackComplete(ImageView imageView, MediaPlayer mp) {
        imageView.setImageResource(R.mipmap.app_icon_record_play);
    }
}
