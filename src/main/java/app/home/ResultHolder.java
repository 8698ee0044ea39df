package app.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the home list: its code is the row's view type (0 and 3 user rows, 1 the task
 * banner), its data the row's bean, and whether the row is highlighted.
 */
public class ResultHolder implements MultiItemEntity {

    public int code;
    public Object data;
    public boolean selected;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getItemType() {
        return code;
    }
}
