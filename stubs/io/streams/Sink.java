// Stand-in for a renamed copy of okio's Sink (the name one part of the code uses for DataSink).
package io.streams;

public interface Sink extends DataSink {
}
