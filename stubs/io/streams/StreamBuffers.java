// Stand-in for the buffering half of a renamed copy of okio's Okio; hands on to okio.Okio.buffer.
package io.streams;

import java.io.IOException;

import okio.Okio;
import okio.Timeout;

public final class StreamBuffers {
    private StreamBuffers() {
    }

    public static WrappedSink wrapSink(DataSink sink) {
        return new WrappedSink(Okio.buffer(StreamAdapters.toOkio(sink)));
    }

    public static WrappedSource wrapSource(DataSource source) {
        return new WrappedSource(Okio.buffer(new okio.Source() {
            @Override
            public long read(okio.Buffer sink, long byteCount) throws IOException {
                return source.read(new Buffer(sink), byteCount);
            }

            @Override
            public Timeout timeout() {
                return Timeout.NONE;
            }

            @Override
            public void close() throws IOException {
                source.close();
            }
        }));
    }
}
