package ui;

/**
 * Process-wide start state: whether the splash (launcher) activity has run in this process.
 */
public final class OnRefreshLoadMoreListener {
    private static final OnRefreshLoadMoreListener INSTANCE = new OnRefreshLoadMoreListener();

    private volatile boolean splashLaunched;

    private OnRefreshLoadMoreListener() {
    }

    public static OnRefreshLoadMoreListener getInstance() {
        return INSTANCE;
    }

    public boolean isSplashLaunched() {
        return splashLaunched;
    }

    public void setSplashLaunched(boolean splashLaunched) {
        this.splashLaunched = splashLaunched;
    }
}
