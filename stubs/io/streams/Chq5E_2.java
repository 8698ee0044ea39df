// Stand-in for a renamed copy of okio's Source; turned into an okio.Source by C4Vl_2.
package io.streams;

import java.io.IOException;

public interface Chq5E_2 {
    /** Reads up to byteCount bytes into the sink; -1 at the end. */
    long FR53(ANZGILa_2 sink, long byteCount) throws IOException;
}
