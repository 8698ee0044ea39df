// Stand-in for the Aliyun video player SDK (native decoder, not served): the player interface the app calls.
package com.aliyun.player;

import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

public interface IPlayer {
    enum ScaleMode { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_TO_FILL }

    enum SeekMode { Accurate, Inaccurate }

    interface OnPreparedListener { void onPrepared(); }

    interface OnCompletionListener { void onCompletion(); }

    interface OnErrorListener { void onError(ErrorInfo errorInfo); }

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setDataSource(UrlSource source);

    void prepare();

    void start();

    void pause();

    void seekTo(long positionMs, SeekMode mode);

    void release();

    void setSurface(Surface surface);

    void redraw();

    void setAutoPlay(boolean autoPlay);

    void setLoop(boolean loop);

    void setVolume(float volume);

    void setScaleMode(ScaleMode mode);
}
