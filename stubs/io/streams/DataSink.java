// Stand-in for a renamed copy of okio's Sink; turned into an okio.Sink by StreamBuffers.
package io.streams;

import java.io.IOException;

public interface DataSink {
    void write(Buffer source, long byteCount) throws IOException;

    void flush() throws IOException;

    void close() throws IOException;
}
