/*
 * Plays back a recorded voice file and lets the user submit it with its duration, discard it to
 * record again, or listen to it. The path and duration arrive as intent extras built by
 * createArguments, and onSaveInstanceState keeps them across recreation under the same keys. A
 * MediaPlayer is prepared asynchronously in initView, toggled by the play button, paused in onStop
 * and released in onRelease. A successful upload sets result code 1000 and finishes, which
 * VoiceIdentifyActivity takes as its signal to close as well.
 */
package com.evdarex.sliao.ui.mine;

import com.blankj.utilcode.util.FileUtils;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import response.ApiResponse;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import errors.ErrorConsumer;

import java.io.IOException;

import app.peltelor.repository.ShopDataRepository;

import schedulers.SchedulerProvider;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import app.upload.UploadItem;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public class VoiceSubmitActivity extends BaseActivity implements ThrottleClickListener {

    /**
     * The keys are prefixed with the class name. createArguments, initData and onSaveInstanceState
     * all use these same two keys.
     */
    public static final String PATH_KEY = VoiceSubmitActivity.class.getName() + ".path";
    public static final String DURATION_KEY = VoiceSubmitActivity.class.getName() + ".duration";

    public CustomActionBar actionBar;
    public LinearLayout reRecordLayout;
    public LinearLayout playLayout;
    public LinearLayout submitLayout;
    public ImageView playIcon;

    public String path;
    public long duration;
    public MediaPlayer player;

    /**
     * Builds the bundle that initData falls back to when there is no saved state.
     */
    public static Bundle createArguments(String path, long duration) {
        Bundle arguments = new Bundle();
        arguments.putString(PATH_KEY, path);
        arguments.putLong(DURATION_KEY, duration);
        return arguments;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.getInterval(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_voice_submit;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Saved state takes precedence over the intent extras, so a recreated activity reads back
        // what onSaveInstanceState stored.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        path = savedInstanceState.getString(PATH_KEY);
        // Bundle.getLong returns 0 when the key is absent.
        duration = savedInstanceState.getLong(DURATION_KEY);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Releases the player created in initView. It must not be used after this call.
        player.release();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        actionBar = findViewById(R.id.actionbar);
        actionBar.setStyle(getString(R.string.app_voice_identify_title));

        reRecordLayout = findViewById(R.id.ll_re_record);
        playLayout = findViewById(R.id.ll_record_play);
        submitLayout = findViewById(R.id.ll_record_submit);
        playIcon = findViewById(R.id.iv_record_play);

        reRecordLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        submitLayout.setOnClickListener(this);

        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // Preparation finishes in the background. The catch covers only setDataSource failing,
            // for example on an unreadable path, and in that case the player is left unprepared.
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Because the error listener returns false, MediaPlayer goes on to call the completion
        // listener, so an error also resets the play icon.
        player.setOnErrorListener((mp, what, extra) -> onPlayerError(mp, what, extra));
        player.setOnCompletionListener(this::onPlaybackComplete);
    }

    /** Leaves MediaPlayer errors unhandled. */
    public static boolean onPlayerError(MediaPlayer mp, int what, int extra) { return false; }

    /** Shows the play icon again when playback ends. */
    private void onPlaybackComplete(MediaPlayer mp) {
        playIcon.setImageResource(R.mipmap.app_icon_record_play);
    }

    public final void submitVoice() {
        ShopDataRepository.getInstance()
                .fetchVoiceReport(new UploadItem(path), duration)
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onSubmitSuccess, ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void onSubmitSuccess(ApiResponse response) throws Exception {
        // Result code 1000 is the value VoiceIdentifyActivity.onActivityResult checks before
        // finishing itself.
        setResult(1000, new Intent());
        finish();
    }

    @Override
    public void onClick(View v) {
        // Clicks pass to ThrottleClickHelper.dispatchClick, which uses the interval from
        // getThrottleInterval. The handling for each view is in onThrottleClick.
        ThrottleClickHelper.dispatchClick(this, v);
    }

    @Override
    public void onThrottleClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_re_record) {
            // Re-recording deletes the file and finishes without setting a result, so the
            // recording screen stays open for a new take.
            FileUtils.delete(path);
            finish();
        } else if (id == R.id.ll_record_play) {
            if (player.isPlaying()) {
                player.pause();
                playIcon.setImageResource(R.mipmap.app_icon_record_play);
            } else {
                // Each start rewinds to the beginning, so pressing play after a pause replays the
                // recording from the start instead of resuming.
                player.seekTo(0);
                player.start();
                // The reset icon marks the playing state. The play icon comes back on pause, on
                // completion and in onStop.
                playIcon.setImageResource(R.mipmap.app_icon_record_reset);
            }
        } else if (id == R.id.ll_record_submit) {
            submitVoice();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PATH_KEY, path);
        outState.putLong(DURATION_KEY, duration);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player.isPlaying()) {
            player.pause();
            playIcon.setImageResource(R.mipmap.app_icon_record_play);
        }
    }
}
