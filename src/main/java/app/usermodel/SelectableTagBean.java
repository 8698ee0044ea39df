/*
 * Extends the user tag bean with a mutable selected flag, read and written through a plain getter
 * and setter.
 */
package app.usermodel;

import com.evdarex.datacenter.proxy.beans.PelteLorUserTagsBean;

public class SelectableTagBean extends PelteLorUserTagsBean.TagBean {
    public boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
