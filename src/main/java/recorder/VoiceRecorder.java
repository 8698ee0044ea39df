package recorder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into an AAC file in the app's cache; stop() hands the finished file to
 * the file listener, and while recording the level listener gets the input level every 200 ms.
 */
public final class VoiceRecorder {
    private static final VoiceRecorder INSTANCE = new VoiceRecorder();

    public interface FileListener {
        void onFile(File file);
    }

    public interface LevelListener {
        void onLevel(int level);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FileListener fileListener;
    private LevelListener levelListener;
    private MediaRecorder mediaRecorder;
    private File file;

    public static VoiceRecorder getInstance() {
        return INSTANCE;
    }

    public void setFileListener(FileListener listener) {
        fileListener = listener;
    }

    public void setLevelListener(LevelListener listener) {
        levelListener = listener;
    }

    public void start() {
        stop();
        file = new File(Utils.getApp().getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a");
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(file.getAbsolutePath());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            handler.postDelayed(this::reportLevel, 200);
        } catch (IOException | RuntimeException e) {
            mediaRecorder.release();
            mediaRecorder = null;
            file = null;
        }
    }

    private void reportLevel() {
        if (mediaRecorder == null) {
            return;
        }
        if (levelListener != null) {
            levelListener.onLevel(mediaRecorder.getMaxAmplitude());
        }
        handler.postDelayed(this::reportLevel, 200);
    }

    public void stop() {
        if (mediaRecorder == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException ignored) {
            // Stopping right after start leaves no valid recording; the file is still handed on.
        }
        mediaRecorder.release();
        mediaRecorder = null;
        if (fileListener != null) {
            fileListener.onFile(file);
        }
    }
}
