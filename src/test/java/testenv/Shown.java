package testenv;

import android.app.Application;
import android.app.Dialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import errors.ErrorConsumer;
import feedback.LoadingController;
import locator.ServiceLocator;

/** What the app shows the user through its error and loading services, kept in lists a test reads. */
public final class Shown {
    private Shown() {
    }

    /** Registers an error consumer that keeps each message shown (a resource's text, a text, an error as a string). */
    public static List<String> errors() {
        Kept kept = new Kept();
        ServiceLocator.register(ErrorConsumer.class, kept);
        return kept.shown;
    }

    /** The error consumer {@link #errors()} registers. */
    static final class Kept implements ErrorConsumer {
        final List<String> shown = new CopyOnWriteArrayList<>();
        private final Application app = RuntimeEnvironment.getApplication();

        @Override public void showErrorRes(int resId) { shown.add(app.getString(resId)); }
        @Override public void showErrorResLong(int resId) { shown.add(app.getString(resId)); }
        @Override public void showErrorText(String text) { shown.add(text); }
        @Override public void showErrorTextLong(String text) { shown.add(text); }
        @Override public void onError(Throwable t) { shown.add(String.valueOf(t)); }
    }

    /**
     * The newest dialog of this kind that shows, once one does (the main looper run meanwhile). Other code (a reply, a
     * screen's start) shows dialogs too, so the latest dialog may be another's.
     */
    public static <T extends Dialog> T dialog(Class<T> kind) throws Exception {
        Await.until(() -> showing(kind) != null);
        return showing(kind);
    }

    /** The newest dialog of this kind that shows, or null. */
    public static <T extends Dialog> T showing(Class<T> kind) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (kind.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) return kind.cast(dialogs.get(i));
        }
        return null;
    }

    /** Wraps the registered error consumer so that the thread each message is shown on is kept too (the last one, in [0]). */
    public static Thread[] errorThread() {
        Thread[] shownOn = {null};
        ErrorConsumer kept = ServiceLocator.get(ErrorConsumer.class);
        ServiceLocator.register(ErrorConsumer.class, (ErrorConsumer) Proxy.newProxyInstance(ErrorConsumer.class.getClassLoader(),
                new Class<?>[]{ErrorConsumer.class}, (proxy, method, args) -> {
                    shownOn[0] = Thread.currentThread();
                    return method.invoke(kept, args);
                }));
        return shownOn;
    }

    /** Registers a loading controller that keeps "show" and "hide" as the app calls them. */
    public static List<String> loading() {
        List<String> calls = new CopyOnWriteArrayList<>();
        ServiceLocator.register(LoadingController.class, new LoadingController() {
            @Override public void show() { calls.add("show"); }
            @Override public void hide() { calls.add("hide"); }
        });
        return calls;
    }
}
