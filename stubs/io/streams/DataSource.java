// Stand-in for a renamed copy of okio's Source; turned into an okio.Source by StreamBuffers.
package io.streams;

import java.io.IOException;

public interface DataSource {
    /** Reads up to byteCount bytes into the sink; -1 at the end. */
    long read(Buffer sink, long byteCount) throws IOException;

    void close() throws IOException;
}
