// Stand-in for a renamed copy of OkHttp's RequestBody (the kind a caller writes itself); hands on to okhttp3.RequestBody.
package httpclient;

import java.io.File;
import java.io.IOException;

import b5.DYXl_2;
import io.streams.BufferedSink;

public abstract class RequestBody extends DYXl_2 {

    public abstract MediaType contentType();

    /** The length in bytes, or -1 when unknown. */
    public long contentLength() throws IOException {
        return -1;
    }

    public abstract void writeTo(BufferedSink sink) throws IOException;

    /** A body of the file's bytes. */
    public static RequestBody create(File file, MediaType mediaType) {
        okhttp3.RequestBody body = okhttp3.RequestBody.create(mediaType == null ? null : mediaType.mediaType, file);
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                body.writeTo(sink.sink);
            }
        };
    }

    @Override
    public okhttp3.RequestBody toRequestBody() {
        RequestBody self = this;
        return new okhttp3.RequestBody() {
            @Override
            public okhttp3.MediaType contentType() {
                MediaType type = self.contentType();
                return type == null ? null : type.mediaType;
            }

            @Override
            public long contentLength() throws IOException {
                return self.contentLength();
            }

            @Override
            public void writeTo(okio.BufferedSink sink) throws IOException {
                self.writeTo(new BufferedSink(sink));
            }
        };
    }
}
