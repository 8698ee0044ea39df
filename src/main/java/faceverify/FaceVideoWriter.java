package faceverify;

import com.dtf.toyger.base.algorithm.TGFrame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * No video encoder runs here: the frames' raw bytes are written one after another into a file in
 * the temp directory, and its path is handed to the callback (nothing written: onFailed()).
 */
public class FaceVideoWriter {
    public final List<TGFrame> frames;
    public final String name;
    public final VideoWriteCallback callback;
    /** Rotation of the frames. */
    public int rotation;
    /** Frame width. */
    public int width;
    /** Frame height. */
    public int height;
    /** Encoder option. */
    public Object encoderOption;

    public FaceVideoWriter(List<TGFrame> frames, String name, VideoWriteCallback callback) {
        this.frames = frames;
        this.name = name;
        this.callback = callback;
    }

    public void write() {
        if (frames == null || frames.isEmpty()) {
            callback.onFailed();
            return;
        }
        File out = new File(System.getProperty("java.io.tmpdir"), "face_collect_" + name + ".raw");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            for (TGFrame frame : frames) {
                if (frame.data != null) {
                    stream.write(frame.data);
                }
            }
        } catch (IOException e) {
            callback.onFailed();
            return;
        }
        callback.onWritten(out.getAbsolutePath(), name);
    }
}
