package app.http;

import b5.DJN_2;
import b5.E4JSlc_2;

import io.streams.ANZGILa_2;
import io.streams.AUSvUU6S_2;
import io.streams.BOb14E5_2;
import io.streams.Chq5E_2;

import java.io.IOException;

public class ProgressResponseBody extends E4JSlc_2 {
    public final E4JSlc_2 body;
    public final ProgressListener listener;
    public AUSvUU6S_2 source;
    public long lastUpdateTime; // 记录上次更新的时间

    public ProgressResponseBody(E4JSlc_2 body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public long CE67eWA() {
        return body.CE67eWA();
    }

    @Override
    public DJN_2 Cgn() {
        return body.Cgn();
    }

    @Override
    public AUSvUU6S_2 DYDGYtr() {
        if (source == null) {
            source = io.streams.C4Vl_2.ANZGILa(wrapSource(body.DYDGYtr()));
        }
        return source;
    }

    public final Chq5E_2 wrapSource(Chq5E_2 source) {
        return new BOb14E5_2(source) {
            // Running total across all reads of this body; end of stream adds zero.
            public long totalBytesRead = 0;

            @Override
            public long FR53(ANZGILa_2 sink, long byteCount) throws IOException {
                long bytesRead = super.FR53(sink, byteCount);
                totalBytesRead += (bytesRead != -1) ? bytesRead : 0;
                if (listener != null) {
                    long currentTime = System.currentTimeMillis();
                    // 只在指定时间间隔后通知进度或下载完成
                    if (currentTime - lastUpdateTime >= 150 || totalBytesRead == ProgressResponseBody.this.CE67eWA()) {
                        lastUpdateTime = currentTime; // 更新时间戳
                        listener.onProgress(totalBytesRead, ProgressResponseBody.this.CE67eWA());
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
