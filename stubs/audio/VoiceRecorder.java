// Stand-in for the ZlwAudioRecorder library's RecordManager (renamed; not served; it records from the microphone): keeps the set-up the app gives it.
package audio;

import android.app.Application;

import com.zlw.main.recorderlib.recorder.A9P7_2;

public class VoiceRecorder {
    private static final VoiceRecorder INSTANCE = new VoiceRecorder();

    private Application application;
    private boolean showLog;
    private A9P7_2 config = new A9P7_2();
    private String recordDir;

    public static VoiceRecorder getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean showLog) {
        this.application = application;
        this.showLog = showLog;
    }

    public void setFormat(A9P7_2.A9P7_3 format) {
        config.setFormat(format);
    }

    public A9P7_2 getConfig() {
        return config;
    }

    public void setConfig(A9P7_2 config) {
        this.config = config;
    }

    public void setRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }
}
