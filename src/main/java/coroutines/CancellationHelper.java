/*
 * Static entry points for cancellation that forward every call unchanged to CancellationSupport
 * and return its result, so any behavior change belongs there. The plain methods read a task's
 * cancellation cause or cancel an execution context with an optional CancellationException.
 */
package coroutines;

import execution.ExecutionContext;

import java.util.concurrent.CancellationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CancellationHelper {
   @NotNull
   public static final CancellationCause getCancellationCause(@Nullable LaunchedTask $this$cancellationCause) {
      return CancellationSupport.getCancellationCause($this$cancellationCause);
   }

   /**
    * The mask and marker arguments pass through untouched; CancellationSupport decides what they
    * select.
    */
   public static CancellationCause cancellationCause$default(LaunchedTask task, int mask, Object marker) {
      return CancellationSupport.cancellationCause$default(task, mask, marker);
   }

   public static final void cancelScope(@NotNull ExecutionContext $this$cancel, @Nullable CancellationException cause) {
      CancellationSupport.cancelScope($this$cancel, cause);
   }

   public static void cancelScope$default(ExecutionContext context, CancellationException cause, int mask, Object marker) {
      CancellationSupport.cancelScope$default(context, cause, mask, marker);
   }
}
