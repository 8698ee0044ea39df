// Stand-in: renamed copy of utilcode's FileUtils (with FileIOUtils' text read) under the names the app calls; hands on to com.blankj.utilcode.util.
package util;

import android.text.TextUtils;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

public final class FileUtils {
    private FileUtils() {
    }

    public static File getFileByPath(String path) {
        return com.blankj.utilcode.util.FileUtils.getFileByPath(path);
    }

    /** The file at the path; a missing file has length 0. */
    public static File getFile(String path) {
        return new File(path);
    }

    public static File readFile(String path) {
        return new File(path);
    }

    public static boolean exists(String path) {
        return com.blankj.utilcode.util.FileUtils.isFileExists(path);
    }

    public static boolean isFile(File file) {
        return com.blankj.utilcode.util.FileUtils.isFile(file);
    }

    public static boolean isDirectory(File file) {
        return com.blankj.utilcode.util.FileUtils.isDir(file);
    }

    public static boolean isDirectoryPath(String path) {
        return com.blankj.utilcode.util.FileUtils.isDir(path);
    }

    /** The files directly inside the directory; empty when it is missing. */
    public static List<File> listFiles(String dirPath) {
        return com.blankj.utilcode.util.FileUtils.listFilesInDir(dirPath);
    }

    public static List<File> listFiles(String dirPath, FileFilter filter) {
        return com.blankj.utilcode.util.FileUtils.listFilesInDirWithFilter(dirPath, filter);
    }

    /** Creates the file (and its directories) unless it exists; true when it exists afterwards. */
    public static boolean createFile(String path) {
        return com.blankj.utilcode.util.FileUtils.createOrExistsFile(path);
    }

    public static boolean createOrExistsDir(String dirPath) {
        return com.blankj.utilcode.util.FileUtils.createOrExistsDir(dirPath);
    }

    public static boolean ensureDir(String dirPath) {
        return com.blankj.utilcode.util.FileUtils.createOrExistsDir(dirPath);
    }

    public static boolean deleteFile(String path) {
        return com.blankj.utilcode.util.FileUtils.delete(path);
    }

    public static boolean deleteFile(File file) {
        return com.blankj.utilcode.util.FileUtils.delete(file);
    }

    /** Deletes the file or the directory with all it holds; true when nothing is left. */
    public static boolean deleteRecursively(String path) {
        return com.blankj.utilcode.util.FileUtils.delete(path);
    }

    /** Renames the file within its directory. */
    public static boolean renameTo(File file, String newName) {
        return com.blankj.utilcode.util.FileUtils.rename(file, newName);
    }

    /** The directory part of the path, ending with the separator. */
    public static String getDirName(String path) {
        return com.blankj.utilcode.util.FileUtils.getDirName(path);
    }

    /** The parent directory of the file. */
    public static String getDir(String filePath) {
        return new File(filePath).getParent();
    }

    public static String getDirectory(String filePath) {
        return new File(filePath).getParent();
    }

    public static String getFileName(String path) {
        return com.blankj.utilcode.util.FileUtils.getFileName(path);
    }

    /** The file name without its extension. */
    public static String getBaseName(String path) {
        return com.blankj.utilcode.util.FileUtils.getFileNameNoExtension(path);
    }

    /** The extension without the dot; "" when there is none. */
    public static String getFileExtension(String path) {
        return com.blankj.utilcode.util.FileUtils.getFileExtension(path);
    }

    public static String getExtension(String path) {
        return com.blankj.utilcode.util.FileUtils.getFileExtension(path);
    }

    /** The type a log file carries in its name (the part after the last dot), e.g. "xlog". */
    public static String readFileHeader(File file) {
        return com.blankj.utilcode.util.FileUtils.getFileExtension(file);
    }

    /** The length in bytes of a file or of a URL's content; -1 when it can't be found. */
    public static long getFileLength(String path) {
        return com.blankj.utilcode.util.FileUtils.getFileLength(path);
    }

    /** The size in bytes of the file, or of all a directory holds; -1 when it is missing. */
    public static long getFileSize(String path) {
        return com.blankj.utilcode.util.FileUtils.getLength(path);
    }

    public static long getSize(String path) {
        return com.blankj.utilcode.util.FileUtils.getLength(path);
    }

    /** The MD5 of the file's content in hex; "" when it can't be read. */
    public static String getFileMd5(String path) {
        return com.blankj.utilcode.util.FileUtils.getFileMD5ToString(path);
    }

    public static String readText(String path) {
        return FileIOUtils.readFile2String(path);
    }

    public static void notifySystemToScan(File file) {
        com.blankj.utilcode.util.FileUtils.notifySystemToScan(file);
    }

    /** The last segment of a URL's path, e.g. "132" of ".../abc/132". */
    public static String getLastPathSegment(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** The URL without its last path segment, e.g. ".../abc" of ".../abc/132". */
    public static String getBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int slash = url.lastIndexOf('/');
        return slash < 0 ? url : url.substring(0, slash);
    }
}
