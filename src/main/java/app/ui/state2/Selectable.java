/*
 * Contract for objects that can report whether they are selected.
 */
package app.ui.state2;

public interface Selectable {
    boolean isSelected();
}
