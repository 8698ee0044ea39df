// Stand-in for a renamed copy of okio's BufferedSource as StreamBuffers makes it; hands on to okio.BufferedSource.
package io.streams;

import java.io.IOException;

public final class WrappedSource implements DataSource {
    public final okio.BufferedSource source;

    public WrappedSource(okio.BufferedSource source) {
        this.source = source;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        return source.read(sink.buffer, byteCount);
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
