package monitor;

/**
 * The application keeps one for the life of the process (VoiceSocialApplication.appWatcher); the
 * app's code gives it no work beyond being created.
 */
public class AppMonitor {
}
