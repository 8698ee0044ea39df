// Stand-in for a renamed copy of okio's Buffer (the name one part of the code uses); hands on to okio.Buffer.
package io.streams;

public final class ANZGILa_2 extends Buffer {
    public ANZGILa_2(okio.Buffer buffer) {
        super(buffer);
    }
}
