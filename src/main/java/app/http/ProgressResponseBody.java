/*
 * Response body wrapper that reports download progress while the body is read. source lazily wraps
 * the underlying source in a ForwardingSource that counts bytes on each read and calls the
 * listener. Reports are throttled to one per 150 ms, except when the running total reaches the
 * content length. Length and type are delegated to the wrapped body.
 */
package app.http;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

public class ProgressResponseBody extends ResponseBody {
    public final ResponseBody body;
    public final ProgressListener listener;
    public BufferedSource source;
    public long lastUpdateTime; // 记录上次更新的时间

    public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public BufferedSource source() {
        // Wrapped once and cached, so repeated source calls share one byte count instead of
        // restarting it.
        if (source == null) {
            source = Okio.buffer(wrapSource(body.source()));
        }
        return source;
    }

    public final Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            public long totalBytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream returns -1, which adds nothing to the total.
                totalBytesRead += (bytesRead != -1) ? bytesRead : 0;
                if (listener != null) {
                    long currentTime = System.currentTimeMillis();
                    // 只在指定时间间隔后通知进度或下载完成
                    if (currentTime - lastUpdateTime >= 150 || totalBytesRead == ProgressResponseBody.this.contentLength()) {
                        lastUpdateTime = currentTime; // 更新时间戳
                        listener.onProgress(totalBytesRead, ProgressResponseBody.this.contentLength());
                    }
                }
                return bytesRead;
            }
        };
    }

    public interface ProgressListener {
        void onProgress(long bytesRead, long totalBytes);
    }
}
