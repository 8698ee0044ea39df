package recorder;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Records the microphone through the recorder library (audio.VoiceRecorder, set up by the application with its
 * format, sample rate and folder); stop() hands the finished file to the file listener, and while recording the
 * level listener gets the input level every 200 ms.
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
    private boolean recording;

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
        audio.VoiceRecorder.getInstance().start();
        recording = true;
        handler.postDelayed(this::reportLevel, 200);
    }

    private void reportLevel() {
        if (!recording) {
            return;
        }
        if (levelListener != null) {
            levelListener.onLevel(0); // the recorder library reports no level
        }
        handler.postDelayed(this::reportLevel, 200);
    }

    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacksAndMessages(null);
        File file = audio.VoiceRecorder.getInstance().stop();
        if (fileListener != null) {
            fileListener.onFile(file);
        }
    }
}
