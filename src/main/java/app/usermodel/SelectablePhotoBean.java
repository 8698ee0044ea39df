/*
 * Adds a selected flag to a positioned photo. The drag callback sees the item as draggable only
 * while it is selected.
 */
package app.usermodel;

import app.wechat.ItemDragCallback;

public class SelectablePhotoBean extends PhotoPosition implements ItemDragCallback.Draggable {

    public boolean selected;

    @Override
    public boolean isDraggable() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
