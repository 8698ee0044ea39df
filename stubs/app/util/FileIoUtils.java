// Stand-in: utilcode's FileIOUtils under the name the media saver uses; hands on to it.
package app.util;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;
import java.io.InputStream;

public final class FileIoUtils {
    private FileIoUtils() {
    }

    public static boolean writeFileFromStream(File file, InputStream is) {
        return FileIOUtils.writeFileFromIS(file, is);
    }
}
