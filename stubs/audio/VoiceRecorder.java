// Stand-in for the ZlwAudioRecorder library's RecordManager (renamed; not served; it records from the microphone): keeps the
// set-up the app gives it; a recording (start to stop) is written, silent and of the recorded length, in the format, sample rate
// and folder the app set (there is no microphone here).
package audio;

import android.app.Application;
import android.os.SystemClock;

import com.zlw.main.recorderlib.recorder.RecordConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceRecorder {
    private static final VoiceRecorder INSTANCE = new VoiceRecorder();

    private Application application;
    private boolean showLog;
    private RecordConfig config = new RecordConfig();
    private String recordDir;
    private long startedAt = -1;

    public static VoiceRecorder getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean showLog) {
        this.application = application;
        this.showLog = showLog;
    }

    public void setFormat(RecordConfig.RecordFormat format) {
        config.setFormat(format);
    }

    public RecordConfig getConfig() {
        return config;
    }

    public void setConfig(RecordConfig config) {
        this.config = config;
    }

    public void setRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }

    /** Starts a recording (a running one is dropped). */
    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    /** Ends the recording and returns its file, or null when none was running or it could not be written. */
    public File stop() {
        if (startedAt < 0) return null;
        long millis = SystemClock.elapsedRealtime() - startedAt;
        startedAt = -1;
        File dir = new File(recordDir != null ? recordDir : application.getCacheDir().getPath());
        dir.mkdirs();
        RecordConfig.RecordFormat format = config.getFormat();
        File file = new File(dir, "record_" + System.currentTimeMillis() + "." + format.name().toLowerCase());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(silence(format, config.getSampleRate(), millis));
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /** Silent audio of the length: MPEG audio layer III frames with no sound data, a WAV file or bare 16-bit mono PCM. */
    static byte[] silence(RecordConfig.RecordFormat format, int sampleRate, long millis) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (format == RecordConfig.RecordFormat.MP3) {
            boolean mpeg1 = sampleRate >= 32000;
            int rateIndex = mpeg1 ? (sampleRate == 48000 ? 1 : sampleRate == 32000 ? 2 : 0) : (sampleRate == 24000 ? 1 : sampleRate == 16000 ? 2 : 0);
            int rate = mpeg1 ? new int[]{44100, 48000, 32000}[rateIndex] : new int[]{22050, 24000, 16000}[rateIndex];
            int bitrate = mpeg1 ? 128000 : 64000; // index 9 (MPEG-1) and 8 (MPEG-2)
            int samples = mpeg1 ? 1152 : 576;
            int frameLength = samples / 8 * bitrate / rate;
            long frames = (millis * rate / 1000 + samples - 1) / samples;
            byte[] frame = new byte[frameLength];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) (mpeg1 ? 0xFB : 0xF3);
            frame[2] = (byte) (((mpeg1 ? 9 : 8) << 4) | (rateIndex << 2));
            frame[3] = (byte) 0xC0; // mono
            for (long i = 0; i < frames; i++) out.write(frame, 0, frame.length);
            return out.toByteArray();
        }
        int data = (int) (millis * sampleRate / 1000) * 2;
        if (format == RecordConfig.RecordFormat.WAV) {
            out.write("RIFF".getBytes(), 0, 4);
            int32(out, 36 + data);
            out.write("WAVEfmt ".getBytes(), 0, 8);
            int32(out, 16);
            out.write(1); out.write(0); out.write(1); out.write(0); // PCM, mono
            int32(out, sampleRate);
            int32(out, sampleRate * 2);
            out.write(2); out.write(0); out.write(16); out.write(0);
            out.write("data".getBytes(), 0, 4);
            int32(out, data);
        }
        out.write(new byte[data], 0, data);
        return out.toByteArray();
    }

    private static void int32(ByteArrayOutputStream out, int value) {
        for (int i = 0; i < 4; i++) out.write(value >> (8 * i));
    }
}
