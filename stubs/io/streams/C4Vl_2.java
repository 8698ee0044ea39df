// Stand-in for a renamed copy of okio's Okio entry point; hands on to okio.Okio.
package io.streams;

import java.io.IOException;

import okio.Okio;
import okio.Timeout;

public final class C4Vl_2 {
    private C4Vl_2() {
    }

    /** A buffered source that reads through the given source. */
    public static AUSvUU6S_2 ANZGILa(Chq5E_2 source) {
        return new AUSvUU6S_2(Okio.buffer(new okio.Source() {
            @Override
            public long read(okio.Buffer sink, long byteCount) throws IOException {
                return source.FR53(new ANZGILa_2(sink), byteCount);
            }

            @Override
            public Timeout timeout() {
                return Timeout.NONE;
            }

            @Override
            public void close() {
            }
        }));
    }
}
