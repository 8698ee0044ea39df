/*
 * Builds five shared RxJava schedulers once, when this class is first initialized, and hands them
 * out through static fields and getters. Four come from RxJavaPlugins init hooks, each fed a
 * Callable factory whose call reads a static field of a nested holder class, so the concrete
 * scheduler is built only when that holder is first touched. The fifth is the shared trampoline
 * scheduler. Three getters pass a field through an RxJavaPlugins on-hook, so an installed hook can
 * replace the scheduler they return.
 */
package app.dispatch;

import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import io.reactivex.Scheduler;

public final class DispatchProvider {
   public static final Scheduler MAIN;
   public static final Scheduler EXECUTOR;
   public static final Scheduler DEFAULT;
   public static final Scheduler UNCONFINED;
   public static final Scheduler IO;

   static {
      // Each init call runs an installed init handler if there is one, otherwise it calls the
      // factory; a null scheduler from either makes RxJavaPlugins throw.
      MAIN = RxJavaPlugins.initSingleScheduler(new DispatchProvider.MainDispatchFactory());
      EXECUTOR = RxJavaPlugins.initNewThreadScheduler(new DispatchProvider.ExecutorDispatchFactory());
      DEFAULT = RxJavaPlugins.initComputationScheduler(new DispatchProvider.DefaultDispatchFactory());
      UNCONFINED = TrampolineScheduler.instance();
      IO = RxJavaPlugins.initIoScheduler(new DispatchProvider.IoDispatchFactory());
   }

   public static Scheduler getDispatcherMain() {
      return RxJavaPlugins.onNewThreadScheduler(EXECUTOR);
   }

   public static Scheduler fromExecutor(Executor $this$asCoroutineDispatcher) {
      // The false flag gives a non-interruptible scheduler: disposing a running task does not
      // interrupt the executor thread running it.
      return Schedulers.from($this$asCoroutineDispatcher, false);
   }

   public static Scheduler getDefaultDispatcher() {
      return RxJavaPlugins.onComputationScheduler(DEFAULT);
   }

   public static Scheduler getUnconfinedDispatcher() {
      return RxJavaPlugins.onSingleScheduler(MAIN);
   }

   public static Scheduler getIoDispatcher() {
      return UNCONFINED;
   }

   public DispatchProvider() {
   }

   public static final class ExecutorDispatchFactory implements Callable<Scheduler> {
      @Override
      public Scheduler call() throws Exception {
         return DispatchProvider.UnconfinedDispatchHolder.execDispatcher;
      }
   }

   public static final class MainDispatchFactory implements Callable<Scheduler> {
      @Override
      public Scheduler call() throws Exception {
         return DispatchProvider.MainDispatchHolder.mainDispatcher;
      }
   }

   public static final class IoDispatchFactory implements Callable<Scheduler> {
      @Override
      public Scheduler call() throws Exception {
         return DispatchProvider.IoDispatchHolder.ioDispatcher;
      }
   }

   public static final class DefaultDispatchFactory implements Callable<Scheduler> {
      @Override
      public Scheduler call() throws Exception {
         return DispatchProvider.DefaultDispatchHolder.defDispatcher;
      }
   }

   /**
    * Lazy holder: the JVM builds the IoScheduler only when IoDispatchFactory first reads this
    * field, and class initialization makes that happen once.
    */
   public static final class IoDispatchHolder {
      public static final Scheduler ioDispatcher;

      static {
         ioDispatcher = new io.reactivex.internal.schedulers.IoScheduler();
      }
   }

   public static final class DefaultDispatchHolder {
      public static final Scheduler defDispatcher;

      static {
         defDispatcher = new io.reactivex.internal.schedulers.ComputationScheduler();
      }
   }

   public static final class UnconfinedDispatchHolder {
      public static final Scheduler execDispatcher;

      static {
         execDispatcher = new io.reactivex.internal.schedulers.NewThreadScheduler();
      }
   }

   public static final class MainDispatchHolder {
      public static final Scheduler mainDispatcher;

      static {
         mainDispatcher = new SingleScheduler();
      }
   }
}
