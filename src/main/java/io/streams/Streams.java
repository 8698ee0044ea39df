/*
 * Static adapters between java.io types and this package's DataSink and DataSource types, plus
 * buffering wrappers around them. Every method forwards its argument to StreamBuffers or
 * StreamAdapters and returns that result, so behavior, buffering and error handling all live in
 * those classes.
 */
package io.streams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.jetbrains.annotations.NotNull;

public final class Streams {
   /**
    * Hands the sink to StreamBuffers.wrapSink and returns the WrappedSink it builds.
    */
   @NotNull
   public static final WrappedSink toSource(@NotNull DataSink $this$buffer) {
      return StreamBuffers.wrapSink($this$buffer);
   }

   /**
    * Hands the source to StreamBuffers.wrapSource and returns the WrappedSource it builds.
    */
   @NotNull
   public static final WrappedSource toSink(@NotNull DataSource $this$buffer) {
      return StreamBuffers.wrapSource($this$buffer);
   }

   public static final boolean isAssertionFailure(@NotNull AssertionError $this$isAndroidAssertionError) {
      return StreamAdapters.isAssertionFailure($this$isAndroidAssertionError);
   }

   @NotNull
   public static final DataSink sinkOf(@NotNull OutputStream $this$sink) {
      return StreamAdapters.sinkOfStream($this$sink);
   }

   /**
    * The socket overloads declare IOException, since reaching a socket's streams can fail.
    */
   @NotNull
   public static final DataSink sinkOf(@NotNull Socket $this$sink) throws IOException {
      return StreamAdapters.sinkOfSocket($this$sink);
   }

   /**
    * Declares FileNotFoundException, which opening a missing file can raise.
    */
   @NotNull
   public static final DataSource sourceOf(@NotNull File $this$source) throws FileNotFoundException {
      return StreamAdapters.sourceOfFile($this$source);
   }

   @NotNull
   public static final DataSource sourceOf(@NotNull InputStream $this$source) {
      return StreamAdapters.sourceOfStream($this$source);
   }

   @NotNull
   public static final DataSource sourceOf(@NotNull Socket $this$source) throws IOException {
      return StreamAdapters.sourceOfSocket($this$source);
   }
}
