// Stand-in for a renamed copy of okio's Buffer; hands on to okio.Buffer.
package io.streams;

public class Buffer {
    public final okio.Buffer buffer;

    public Buffer(okio.Buffer buffer) {
        this.buffer = buffer;
    }
}
