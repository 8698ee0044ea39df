// Stand-in for the Aliyun video player SDK (native decoder, not served). The player decodes and draws
// nothing: it keeps its state, reports "prepared" once a source is set and prepared, and reports an
// error when prepared without a source.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;

public final class AliPlayerFactory {

    private AliPlayerFactory() {
    }

    public static AliPlayer createAliPlayer(Context context) {
        return new Player();
    }

    static final class Player implements AliPlayer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private OnPreparedListener preparedListener;
        private OnCompletionListener completionListener;
        private OnErrorListener errorListener;
        private UrlSource source;
        boolean autoPlay;
        boolean loop;
        boolean playing;
        float volume = 1f;
        long position;
        Surface surface;
        ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;

        @Override public void setOnPreparedListener(OnPreparedListener listener) { preparedListener = listener; }
        @Override public void setOnCompletionListener(OnCompletionListener listener) { completionListener = listener; }
        @Override public void setOnErrorListener(OnErrorListener listener) { errorListener = listener; }
        @Override public void setDataSource(UrlSource source) { this.source = source; }

        @Override
        public void prepare() {
            handler.post(() -> {
                if (source == null || source.getUri() == null) {
                    if (errorListener != null) {
                        errorListener.onError(new ErrorInfo(-1, "no data source"));
                    }
                    return;
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
                playing = autoPlay;
            });
        }

        @Override public void start() { playing = true; }
        @Override public void pause() { playing = false; }
        @Override public void seekTo(long positionMs, SeekMode mode) { position = positionMs; }
        @Override public void release() { playing = false; handler.removeCallbacksAndMessages(null); }
        @Override public void setSurface(Surface surface) { this.surface = surface; }
        @Override public void redraw() { }
        @Override public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }
        @Override public void setLoop(boolean loop) { this.loop = loop; }
        @Override public void setVolume(float volume) { this.volume = volume; }
        @Override public void setScaleMode(ScaleMode mode) { scaleMode = mode; }
    }
}
