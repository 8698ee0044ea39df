package im;

/**
 * The app's IM entry point: holds the event center the repositories listen to.
 */
public class ImManager {
    private static final ImManager INSTANCE = new ImManager();

    private final ImEventCenter eventCenter = new ImEventCenter();

    public static ImManager getInstance() {
        return INSTANCE;
    }

    public ImEventCenter getEventCenter() {
        return eventCenter;
    }
}
