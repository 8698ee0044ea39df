// Stand-in for the stream half of a renamed copy of okio's Okio; hands on to okio.Okio.
package io.streams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import okio.Okio;
import okio.Timeout;

public final class StreamAdapters {
    private StreamAdapters() {
    }

    /** True for the AssertionError some Android versions throw from a closed socket. */
    public static boolean isAssertionFailure(AssertionError error) {
        return error.getCause() != null && error.getMessage() != null
                && error.getMessage().contains("getsockname failed");
    }

    public static DataSink sinkOfStream(OutputStream out) {
        return fromOkio(Okio.sink(out));
    }

    public static DataSink sinkOfSocket(Socket socket) throws IOException {
        return fromOkio(Okio.sink(socket));
    }

    public static DataSource sourceOfFile(File file) throws FileNotFoundException {
        return fromOkio(Okio.source(file));
    }

    public static DataSource sourceOfStream(InputStream in) {
        return fromOkio(Okio.source(in));
    }

    public static DataSource sourceOfSocket(Socket socket) throws IOException {
        return fromOkio(Okio.source(socket));
    }

    static okio.Sink toOkio(DataSink sink) {
        return new okio.Sink() {
            @Override
            public void write(okio.Buffer source, long byteCount) throws IOException {
                sink.write(new Buffer(source), byteCount);
            }

            @Override
            public void flush() throws IOException {
                sink.flush();
            }

            @Override
            public Timeout timeout() {
                return Timeout.NONE;
            }

            @Override
            public void close() throws IOException {
                sink.close();
            }
        };
    }

    private static DataSink fromOkio(okio.Sink sink) {
        return new DataSink() {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                sink.write(source.buffer, byteCount);
            }

            @Override
            public void flush() throws IOException {
                sink.flush();
            }

            @Override
            public void close() throws IOException {
                sink.close();
            }
        };
    }

    private static DataSource fromOkio(okio.Source source) {
        return new DataSource() {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                return source.read(sink.buffer, byteCount);
            }

            @Override
            public void close() throws IOException {
                source.close();
            }
        };
    }
}
