// Stand-in for Agora's EGL wrapper (not served): an EGL context holder; no GL runs here.
package io.agora.base.internal.video;

public class EglBase {
    public static class Context {
    }

    private final Context context = new Context();

    public Context getEglBaseContext() {
        return context;
    }
}
