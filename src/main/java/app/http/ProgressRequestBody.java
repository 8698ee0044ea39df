/*
 * Wraps another request body and reports upload progress while it is written. writeTo routes the
 * delegate's bytes through a CountingSink, which forwards each chunk and then calls the listener
 * with bytes sent and total length, throttled by time except on the final byte.
 */
package app.http;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    public RequestBody delegate;
    public CountingSink countingSink;
    public ProgressListener listener;
    /**
     * Starts at zero, so the first chunk always passes the throttle check.
     */
    public long lastProgressTime;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener listener) {
        this.delegate = requestBody;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        try {
            // -1 is OkHttp's marker for an unknown length; it is also returned when the delegate's
            // length throws.
            return delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new sink per write restarts the count at zero, so a body written twice reports from
        // the start again.
        countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = null;
        try {
            bufferedSink = Okio.buffer(countingSink);
            delegate.writeTo(bufferedSink);
            bufferedSink.flush();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                bufferedSink.flush();
            } catch (IOException flushError) {
                flushError.printStackTrace();
            }
            throw e;
        }

    }

    public interface ProgressListener {

        void onProgress(long sendBytes, long totalBytes);
    }

    public final class CountingSink extends ForwardingSink {
        public long bytesWritten = 0L;

        public CountingSink(Sink sink) {
            super(sink);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);

            bytesWritten += byteCount;
            // With a 1000-byte body, the chunk that brings bytesWritten to 1000 equals
            // contentLength and is reported even inside the time window; with a length of -1 the
            // equality never holds, so only the time check applies.
            if (ProgressRequestBody.this.listener != null) {

                long currentTime = System.currentTimeMillis();
                // 限制回调频率为每 150ms 一次，写完时总会回调
                if (currentTime - lastProgressTime >= 150 || bytesWritten == contentLength()) {
                    lastProgressTime = currentTime;
                    ProgressRequestBody.this.listener.onProgress(
                            bytesWritten,
                            ProgressRequestBody.this.contentLength());
                }
            }
        }
    }
}
