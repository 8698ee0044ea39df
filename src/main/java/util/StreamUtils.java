package util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers for file downloads.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    /**
     * Copies the stream into the file, replacing what it held, and closes the stream. False when
     * reading or writing fails; the file may then hold part of the data.
     */
    public static boolean writeStream(File file, InputStream in) {
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
