/*
 * Holds an array of dress items, each with an item id, type code, end time and in-use flag, which
 * read as zero or false until set.
 */
package com.evdarex.datacenter.http.modules.base.user.dress.beans;

import androidx.annotation.Keep;

@Keep
public class ListBean {
    /**
     * Returned as the same array, not a copy, so edits made by callers change this bean.
     */
    private ItemBean[] items;

    public ItemBean[] getItems() {
        return items;
    }

    public void setItems(ItemBean[] items) {
        this.items = items;
    }

    @Keep
    public static class ItemBean {
        private long endTime;
        private boolean isInUse;
        private long itemId;
        private int type;

        public long getEndTime() {
            return endTime;
        }

        /**
         * Named getIsInUse rather than isInUse, so bean-style tools see the property as isInUse,
         * matching the field.
         */
        public boolean getIsInUse() {
            return isInUse;
        }

        public long getItemId() {
            return itemId;
        }

        public int getType() {
            return type;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setIsInUse(boolean inUse) {
            isInUse = inUse;
        }

        public void setItemId(long itemId) {
            this.itemId = itemId;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
