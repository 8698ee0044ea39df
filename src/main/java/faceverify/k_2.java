package faceverify;

import com.dtf.toyger.base.algorithm.TGFrame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * No video encoder runs here: the frames' raw bytes are written one after another into a file in
 * the temp directory, and its path is handed to the callback (nothing written: a()).
 */
public class k_2 {
    public final List<TGFrame> frames;
    public final String name;
    public final j_2 callback;
    /** Rotation of the frames. */
    public int d;
    /** Frame width. */
    public int e;
    /** Frame height. */
    public int f;
    /** Encoder option. */
    public Object j;

    public k_2(List<TGFrame> frames, String name, j_2 callback) {
        this.frames = frames;
        this.name = name;
        this.callback = callback;
    }

    public void b() {
        if (frames == null || frames.isEmpty()) {
            callback.a();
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
            callback.a();
            return;
        }
        callback.a(out.getAbsolutePath(), name);
    }
}
