// Stand-in for a renamed copy of okio's BufferedSource; hands on to okio.BufferedSource.
package io.streams;

import java.io.IOException;

public final class AUSvUU6S_2 implements Chq5E_2 {
    public final okio.BufferedSource source;

    public AUSvUU6S_2(okio.BufferedSource source) {
        this.source = source;
    }

    @Override
    public long FR53(ANZGILa_2 sink, long byteCount) throws IOException {
        return source.read(sink.buffer, byteCount);
    }
}
