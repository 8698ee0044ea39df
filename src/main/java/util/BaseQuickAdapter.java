package util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class BaseQuickAdapter {
    /**
     * The file's bytes, or null when it can't be read.
     */
    public static byte[] readBytes(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
