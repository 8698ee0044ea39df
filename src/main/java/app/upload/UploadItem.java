/*
 * Holds the metadata for one upload: local path, file name, MIME type, remote URL, server
 * response, business type and an uploaded flag. The constructors chain from path to a name taken
 * from the path, then to a MIME type taken from that name's extension, and finally to the full
 * constructor. getFileHash streams the file contents through MD5 and returns lowercase hex, or
 * null when the file cannot be read.
 */
package app.upload;

import com.blankj.utilcode.util.FileUtils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 上传文件信息实体，封装单个上传任务的元数据
 * 包含本地路径、文件名、MIME 类型、远程 URL、服务端响应和上传状态
 * 提供从本地文件路径构建实例的逻辑，包含 MIME 类型推断功能
 */
public class UploadItem {

    public String filePath;

    public String mimeType;
    public String fileName;
    public String remoteUrl;
    public String serverResponse;
    public boolean uploaded;
    public String bizType;

    public UploadItem() {
    }

    /** 以文件路径构造，文件名由路径得出 */
    public UploadItem(String filePath) {
        // FileUtils takes the last path segment as the name; for example, /sdcard/a/photo.jpg
        // gives photo.jpg.
        this(filePath, FileUtils.getFileName(filePath));
    }

    /** 以文件路径和文件名构造，MIME 类型根据文件扩展名推断 */
    public UploadItem(String filePath, String fileName) {
        // The extension comes from fileName, not from filePath, so a name passed in decides the
        // MIME type; for example, photo.jpg gives jpg, which maps to image/jpeg.
        this(filePath, fileName, getMimeTypeFromPath(FileUtils.getFileExtension(fileName)));
    }

    /** 完整构造函数 */
    public UploadItem(String filePath, String fileName, String mimeType) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * 文件内容的 MD5（小写十六进制），上传地址按它申请；文件读不出时为 null
     */
    public String getFileHash() {
        // Try-with-resources closes the stream on every exit, including a read error. A null
        // filePath makes FileInputStream throw NullPointerException, which the catch below does
        // not handle.
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reading in 8 KB chunks means a large file is never held in memory all at once.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Only the first n bytes are fed to the digest, because the last read can fill the
                // buffer only partly.
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // "%02x" pads each byte to two lowercase digits and prints it as unsigned, so byte
                // -1 gives "ff" and 10 gives "0a". The 16-byte MD5 digest becomes 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this null in practice comes from I/O
            // failures such as a missing or unreadable file.
            return null;
        }
    }

    public void setServerResponse(String serverResponse) {
        this.serverResponse = serverResponse;
    }

    /**
     * 根据文件扩展名推断其 MIME 类型
     * 优先从 MimeTypeMap 查找，找不到则返回通用二进制流类型
     */
    public static String getMimeTypeFromPath(String extension) {
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String result = mimeTypeMap.getMimeTypeFromExtension(extension);
        // TextUtils.isEmpty treats both null and "" as no match, so an extension the map does not
        // know, such as xyz, falls back to application/octet-stream.
        return TextUtils.isEmpty(result) ? "application/octet-stream" : result;
    }
}
