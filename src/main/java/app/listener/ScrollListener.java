/*
 * Callback contract for item selection and scroll position updates.
 */
package app.listener;

public interface ScrollListener {
    void onItemSelected(app.ai.types.ViewEvent e, int id);
    void onScroll(double top, double bottom);
}
