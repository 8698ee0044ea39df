/*
 * Captures intercepted packet data into a ring buffer while a recording is active. It does this by
 * installing itself as the packet interceptor on the SessionController returned by AppInitializer.
 * startRecording ends any running capture before storing new parameters and hooking in, and
 * stopIfRecording unhooks, empties the buffer and reports the stored file path to the listener.
 */
package app.cache;

import app.bootstrap2.AppInitializer;
import app.bootstrap2.SessionController;
import app.common.util.RingBuffer;
import java.util.Arrays;

public class AudioRecorder implements SessionController.PacketInterceptor {
    /**
     * Set once under the class lock in getInstance; volatile so the unlocked null check sees a
     * fully constructed object.
     */
    public static volatile AudioRecorder instance;

    public Listener listener;
    /**
     * Built with 10 * 1024 * 1024 = 10,485,760 as its first argument and emptied on every stop, so
     * data never carries over between recordings.
     */
    public final RingBuffer buffer = new RingBuffer(10 * 1024 * 1024, 1);
    public boolean recording = false;

    public AudioRecorder() {

    }

    public static AudioRecorder getInstance() {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder();
                }
            }
        }
        return instance;
    }

    public String filePath;
    public int sampleRate;
    public int channelCount;

    /**
     * A running capture is stopped first; if its listener returns nonzero, that code is returned
     * and the new parameters are not applied.
     */
    public int startRecording(int sampleRate, String filePath, int channelCount) {
        int result = stopIfRecording();
        if (result != 0) {
            return result;
        }
        this.sampleRate = sampleRate;
        this.filePath = filePath;
        this.channelCount = channelCount;
        AppInitializer.getInstance().getConfig();
        SessionController config = AppInitializer.getInstance().getConfig();
        config.setInterceptor(this);
        recording = true;
        return 0;
    }

    public int finishRecording() {
        int result = 0;
        stopIfRecording();
        AppInitializer.getInstance().getConfig();
        return result;
    }

    public int stopIfRecording() {
        int result = 0;
        // Nothing happens when idle, so a second call returns 0 without notifying the listener
        // again.
        if (recording) {
            SessionController config = AppInitializer.getInstance().getConfig();
            config.setInterceptor(null);
            buffer.clear();
            AppInitializer.getInstance().getConfig();
            if (listener != null) {
                result = listener.onStopRecording(filePath);
            }
            recording = false;
        }
        return result;
    }

    @Override
    public boolean filterPacket(byte[] args, int offset, int length, int dir) {
        // Only the bytes from offset to offset + length are written to the buffer; dir is ignored.
        buffer.write(Arrays.copyOfRange(args, offset, offset + length));
        return true;
    }

    public interface Listener {
        int onStopRecording(String filePath);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
