package faceverify;

import camera.CameraCallback;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * No video encoder runs here: the recorded frames' colour bytes are written one after another
 * into a file in the temp directory.
 */
public class VideoUploader {
    public final List<CameraCallback> frames;
    public final String name;
    public final UploadListener listener;

    public VideoUploader(List<CameraCallback> frames, String name, UploadListener listener) {
        this.frames = frames;
        this.name = name;
        this.listener = listener;
    }

    public void upload() throws IOException {
        File out = new File(System.getProperty("java.io.tmpdir"), name + ".raw");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            if (frames != null) {
                for (CameraCallback frame : frames) {
                    ByteBuffer buffer = frame.getColorBuffer();
                    if (buffer != null) {
                        ByteBuffer copy = buffer.duplicate();
                        copy.rewind();
                        byte[] bytes = new byte[copy.remaining()];
                        copy.get(bytes);
                        stream.write(bytes);
                    }
                }
            }
        }
        listener.onFinished(out.getAbsolutePath());
    }
}
