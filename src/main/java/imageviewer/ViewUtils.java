/*
 * Final utility class that declares no members.
 */
package imageviewer;

public final class ViewUtils {
}
