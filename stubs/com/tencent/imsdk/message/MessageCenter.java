// Stand-in for Tencent IM SDK's internal MessageCenter (not served by any registry): fetches a message's file by copying it from its address (a local path or a URL).
package com.tencent.imsdk.message;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class MessageCenter {
    private static final MessageCenter INSTANCE = new MessageCenter();

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    public void getDownloadUrl(DownloadParam param, IMCallback<String> callback) {
        if (param.downloadUrl == null || param.downloadUrl.isEmpty()) {
            callback.fail(6017, "no download url for " + param.uuid);
        } else {
            callback.success(param.downloadUrl);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void downloadMessageElement(DownloadParam param, IMCallback<DownloadProgressInfo> progress, IMCallback done) {
        try {
            long total = transfer(param.downloadUrl, param.fileSavePath);
            progress.success(new DownloadProgressInfo(total, total));
            done.success(null);
        } catch (IOException e) {
            done.fail(6019, String.valueOf(e.getMessage()));
        }
    }

    /** Copies from a path or URL to a file, reporting to a V2TIM download callback. */
    public void copy(String from, String to, V2TIMDownloadCallback callback) {
        try {
            long total = transfer(from, to);
            if (callback != null) {
                callback.onProgress(new V2TIMElem.V2ProgressInfo(total, total));
                callback.onSuccess();
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onError(6019, String.valueOf(e.getMessage()));
            }
        }
    }

    private static long transfer(String from, String to) throws IOException {
        if (from == null || to == null) {
            throw new IOException("missing source or target");
        }
        File target = new File(to);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        long total = 0;
        try (InputStream in = from.contains("://") ? new URL(from).openStream() : new FileInputStream(from);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                total += n;
            }
        }
        return total;
    }
}
