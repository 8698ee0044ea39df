package util;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;
import java.io.InputStream;

/**
 * Stream helpers for file downloads.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    /**
     * Copies the stream into the file (making its directory), replacing what it held, and closes
     * the stream. False when reading or writing fails.
     */
    public static boolean writeStream(File file, InputStream in) {
        return FileIOUtils.writeFileFromIS(file, in);
    }
}
