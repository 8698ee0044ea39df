/*
 * Holds an array of item entries, each pairing a long id with a long quantity. Nothing is
 * validated, so negative values or duplicate ids pass through unchanged.
 */
package com.evdarex.datacenter.http.modules.base.user.bags.beans;

import androidx.annotation.Keep;

@Keep
public class ItemsNumBean {

    /**
     * Null until setItems is called; the getter returns this same array.
     */
    private ItemNumBean[] items;

    public ItemNumBean[] getItems() {
        return items;
    }

    public void setItems(ItemNumBean[] items) {
        this.items = items;
    }

    @Keep
    public static class ItemNumBean {
        private long id;
        private long num;
        /**
         * id
         */
        public long getId() {
            return id;
        }
        /**
         * 数量
         */
        public long getNum() {
            return num;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setNum(long num) {
            this.num = num;
        }
    }
}
