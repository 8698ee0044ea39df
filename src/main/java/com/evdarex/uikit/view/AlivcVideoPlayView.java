/*
 * Wraps an AliPlayer in a FrameLayout that renders into a TextureView and keeps playback in step
 * with the window and the host lifecycle. init inflates the layout, hands the texture's Surface to
 * the player whenever one appears, and creates a looping, autoplaying player at full volume.
 * Detaching from the window or an ON_PAUSE pauses playback and remembers whether video was
 * playing, and reattaching or ON_RESUME restarts it from that memory. The playing flag is kept
 * here rather than read from the player, and release, reached directly or on ON_DESTROY, frees the
 * player only once.
 */
package com.evdarex.uikit.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.AliPlayerGlobalSettings;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

import locator.ServiceLocator;

import logging.Logger;

import neg0.StoragePaths;

import res.LayoutIds;
import res.ViewIds;

public class AlivcVideoPlayView extends FrameLayout implements LifecycleObserver {

    /**
     * Callbacks forwarded from the player's prepared, completion and error listeners; no listener
     * may be set, in which case nothing is called.
     */
    public interface PlayerListener {
        void onCompletion();

        void onError(ErrorInfo errorInfo);

        void onPrepared();
    }

    public static final String TAG = AlivcVideoPlayView.class.getSimpleName();

    static {
        // Runs once when the class loads, so these cache settings are in place before any player
        // in this class is created.
        AliPlayerGlobalSettings.enableLocalCache(true, 1024, StoragePaths.getVideoCacheDir());
    }

    public PlayerListener listener;

    public AliPlayer player;

    public boolean destroyed = false;
    /**
     * Starts true because init turns autoplay on; setSourceWithCover later sets it from autoPlay.
     */
    public boolean playing = true;
    /**
     * Written on detach and read on attach, so a view that was playing resumes when it returns to
     * a window.
     */
    public boolean wasPlayingOnDetach;
    /**
     * Written on ON_PAUSE and read on ON_RESUME; it is a separate field from wasPlayingOnDetach,
     * so the two pause paths keep separate memories.
     */
    public boolean wasPlayingBeforePause;
    private boolean autoPlay = true;

    public float volume;

    public AlivcVideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlivcVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AlivcVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public final void init(Context context) {
        boolean editMode = isInEditMode();
        // In the layout editor nothing is inflated and no player is created.
        if (editMode) {
            return;
        }
        ServiceLocator.get(Logger.class).i(TAG, "init context: " + context);
        LayoutInflater.from(context).inflate(LayoutIds.video_play_view, this);
        TextureView surfaceView = this.findViewById(ViewIds.texture_view);
        // Each new Surface is handed to the player as the texture becomes available, and the
        // player is cleared from it before that Surface is released.
        surfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            private Surface currentSurface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Surface s = new Surface(surface);
                currentSurface = s;
                if (player != null) {
                    player.setSurface(s);
                    // redraw repaints the current frame onto the newly attached surface.
                    player.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (player != null) {
                    player.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (player != null) {
                    // The player is detached first, so it is never left pointing at the Surface
                    // released just below.
                    player.setSurface(null);
                }
                if (currentSurface != null) {
                    currentSurface.release();
                    currentSurface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

        // The player callbacks only forward to the notify methods; completion and error also clear
        // playing.
        player = AliPlayerFactory.createAliPlayer(getContext());
        player.setOnPreparedListener(() -> {
            notifyPrepared();
        });
        player.setOnCompletionListener(() -> {
            notifyCompletion();
        });
        player.setOnErrorListener((errorInfo) -> {
            notifyError(errorInfo);
        });

        // Defaults are looping, autoplay and volume 1; setVolume also records the value in volume.
        player.setLoop(true);
        player.setAutoPlay(true);
        setVolume(1f);
    }

    @Override
    public void onAttachedToWindow() {
        ServiceLocator.get(Logger.class).i(TAG, "Instance: " + this + ", onAttachedToWindow " + "context: " + getContext());
        super.onAttachedToWindow();
        // Only a LifecycleOwner context gets lifecycle tracking; with any other context, only
        // attach and detach pause and resume playback.
        if (getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().addObserver(this);
        }
        // Restarts only if the detach found the view playing.
        if (wasPlayingOnDetach) {
            start();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        ServiceLocator.get(Logger.class).i(TAG, "Instance: " + this + ", onDestroy " + "context: " + getContext());
        release();
    }

    @Override
    public void onDetachedFromWindow() {
        ServiceLocator.get(Logger.class).i(TAG, "Instance: " + this + ", onDetachedFromWindow " + "context: " + getContext());
        super.onDetachedFromWindow();
        // The observer is removed on detach, so lifecycle events stop reaching a view that is out
        // of the window, and the next attach adds it back.
        if (getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().removeObserver(this);
        }
        // playing must be captured before the call, because pause clears it.
        if (playing) {
            wasPlayingOnDetach = true;
            pause();
        } else {
            wasPlayingOnDetach = false;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        ServiceLocator.get(Logger.class).i(TAG, "Instance: " + this + ", onPause " + "context: " + getContext());
        // As on detach, playing is read before pause clears it.
        if (playing) {
            wasPlayingBeforePause = true;
            pause();
        } else {
            wasPlayingBeforePause = false;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        ServiceLocator.get(Logger.class).i(TAG, "Instance: " + this + ", onResume " + "context: " + getContext());
        if (wasPlayingBeforePause) {
            start();
        }
    }

    private void notifyPrepared() {
        // The field is read once, so the null check and the call see the same listener.
        PlayerListener i = this.listener;
        if (i != null) {
            i.onPrepared();
        }
    }

    private void notifyCompletion() {
        // Marks the view as not playing, so a following pause or detach records nothing to resume.
        playing = false;
        PlayerListener i = this.listener;
        if (i != null) {
            i.onCompletion();
        }
    }

    private void notifyError(ErrorInfo errorInfo) {
        playing = false;
        PlayerListener i = this.listener;
        if (i != null) {
            i.onError(errorInfo);
        }
    }

    public void release() {
        // The destroyed flag makes release run once, though both ON_DESTROY and an explicit call
        // can reach it.
        if (destroyed) {
            return;
        }
        destroyed = true;
        ServiceLocator.get(Logger.class).i(TAG, "Instance: " + this + ", destroy");
        player.release();
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setSource(Uri uri) {
        setSourceWithCover(uri, null);
    }

    public void setSourceWithCover(Uri uri, String coverUrl) {
        // uri must be non-null, as it is dereferenced both for logging and for the source;
        // setSource passes a null cover.
        ServiceLocator.get(Logger.class).i(TAG, "Instance: " + this + ", setSource uri: " + uri.toString() + ", coverUrl: " + coverUrl);
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(uri.toString());
        urlSource.setCoverPath(coverUrl);
        player.setDataSource(urlSource);
        // prepare() together with autoplay starts playback, so playing follows the autoplay setting.
        player.prepare();
        playing = autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        ServiceLocator.get(Logger.class).i(TAG, "Instance: " + this + ", setAutoPlay: " + autoPlay);
        // The field is kept so setSourceWithCover can set playing without querying the player.
        this.autoPlay = autoPlay;
        player.setAutoPlay(autoPlay);
    }

    public void setVolume(float volume) {
        ServiceLocator.get(Logger.class).i(TAG, "Instance: " + this + ", setVolume: " + volume);
        this.volume = volume;
        player.setVolume(volume);
    }

    public void setLoop(boolean loop) {
        ServiceLocator.get(Logger.class).i(TAG, "Instance: " + this + ", setLoop: " + loop);
        player.setLoop(loop);
    }

    public void setScaleMode(IPlayer.ScaleMode mode) {
        ServiceLocator.get(Logger.class).i(TAG, "Instance: " + this + ", setScaleMode: " + mode);
        player.setScaleMode(mode);
    }

    public void seekTo(long timeMs) {
        ServiceLocator.get(Logger.class).i(TAG, "Instance: " + this + ", seekToTime: " + timeMs);
        // Seeks in the player's inaccurate mode, so the position it lands on may differ from
        // timeMs.
        player.seekTo(timeMs, IPlayer.SeekMode.Inaccurate);
    }

    public void start() {
        ServiceLocator.get(Logger.class).i(TAG, "Instance: " + this + ", start");
        // playing is set before the player call; it is the only value isPlaying returns.
        playing = true;
        player.start();
    }

    public void pause() {
        ServiceLocator.get(Logger.class).i(TAG, "Instance: " + this + ", pause");
        playing = false;
        player.pause();
    }

    /**
     * Returns the view's own flag, which follows start, pause, completion, errors and
     * setSourceWithCover rather than the player's live state.
     */
    public boolean isPlaying() {
        return playing;
    }
}
