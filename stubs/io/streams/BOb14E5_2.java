// Stand-in for a renamed copy of okio's ForwardingSource: hands reads on to the source it wraps.
package io.streams;

import java.io.IOException;

public abstract class BOb14E5_2 implements Chq5E_2 {
    private final Chq5E_2 delegate;

    public BOb14E5_2(Chq5E_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public long FR53(ANZGILa_2 sink, long byteCount) throws IOException {
        return delegate.FR53(sink, byteCount);
    }
}
