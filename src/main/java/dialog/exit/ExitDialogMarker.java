/*
 * Empty final class with no members.
 */
package dialog.exit;

public final class ExitDialogMarker {
}
