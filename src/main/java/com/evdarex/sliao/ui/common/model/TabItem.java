package com.evdarex.sliao.ui.common.model;

/**
 * One tab of CustomTabLayout: its title and whether it is the selected one.
 */
public class TabItem {
    public String content;
    public boolean isSelected;

    public TabItem(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
