/*
 * Holds one page of PageItem entries with a count and two flags, complete and loading. Each value
 * is set on its own. Nothing here keeps count equal to items.size() or stops complete and loading
 * from both being true.
 */
package app.beans;

import java.util.List;

public class ItemPage {

    public List<PageItem> items;
    public boolean complete;
    public int count;
    public boolean loading;

    public List<PageItem> getItems() {
        return items;
    }

    public boolean isComplete() {
        return complete;
    }

    public int getCount() {
        return count;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setItems(List<PageItem> items) {
        this.items = items;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Carries a title, subtitle, level and selection flag for one entry, plus an index that has a
     * setter but no getter and so is read through the field.
     */
    public static class PageItem {

        public int index;

        public String title;
        public String subtitle;
        public int level;
        public boolean selected;

        public PageItem() {
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getLevel() {
            return level;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        /**
         * Stores selected as given and does not clear the flag on other items, so keeping a single
         * selection is left to the caller.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
