package app.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copy for the media saver: the input is read to its end into the output and then closed.
 */
public class MimeUtils {

    // Returns false when reading or writing fails; the output stays open for the caller to close.
    public static boolean copyStream(OutputStream os, InputStream is) {
        byte[] buffer = new byte[8192];
        try {
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
