package toastconfig;

/**
 * The settings a toast is shown with, handed to toast initializers and filters.
 */
public class MimeUtils {
}
