/*
 * An empty final class that declares no fields or methods.
 */
package app.ui.theme;

public final class ThemeHelper {
}
