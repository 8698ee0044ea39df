/*
 * Static builders that start work in a Scope by forwarding each call to ScopeBuilders and
 * returning its result. Both builders take an ExecutionContext, a StartMode and a two-argument
 * block that receives the scope and a SingleEmitter. The $default variants pass their extra mask
 * and marker arguments through unchanged for ScopeBuilders to interpret.
 */
package coroutines;

import execution.ExecutionContext;
import io.reactivex.SingleEmitter;
import functions.TwoArgFunction;
import values.NoResult;

import org.jetbrains.annotations.NotNull;

public final class CoroutineBuilders {
   /**
    * The block's emitter is typed on T, and the value it emits becomes the outcome of the returned
    * AsyncResult.
    */
   @NotNull
   public static final <T> AsyncResult<T> asyncScope(@NotNull Scope $this$asyncScope, @NotNull ExecutionContext context, @NotNull StartMode start, @NotNull TwoArgFunction<? super Scope, ? super SingleEmitter<? super T>, ? extends Object> block) {
      return ScopeBuilders.asyncScope($this$asyncScope, context, start, block);
   }

   public static AsyncResult asyncScope$default(Scope scope, ExecutionContext context, StartMode start, TwoArgFunction block, int mask, Object marker) {
      return ScopeBuilders.asyncScope$default(scope, context, start, block, mask, marker);
   }

   /**
    * The block's emitter is typed on NoResult, so it signals completion only; the caller gets a
    * LaunchedTask handle.
    */
   @NotNull
   public static final LaunchedTask launchScope(@NotNull Scope $this$launchScope, @NotNull ExecutionContext context, @NotNull StartMode start, @NotNull TwoArgFunction<? super Scope, ? super SingleEmitter<? super NoResult>, ? extends Object> block) {
      return ScopeBuilders.launchScope($this$launchScope, context, start, block);
   }

   public static LaunchedTask launchScope$default(Scope scope, ExecutionContext context, StartMode start, TwoArgFunction block, int mask, Object marker) {
      return ScopeBuilders.launchScope$default(scope, context, start, block, mask, marker);
   }
}
