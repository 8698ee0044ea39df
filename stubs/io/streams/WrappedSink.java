// Stand-in for a renamed copy of okio's buffered sink as StreamBuffers makes it; hands on to okio.BufferedSink.
package io.streams;

public final class WrappedSink extends BufferedSink {
    public WrappedSink(okio.BufferedSink sink) {
        super(sink);
    }
}
