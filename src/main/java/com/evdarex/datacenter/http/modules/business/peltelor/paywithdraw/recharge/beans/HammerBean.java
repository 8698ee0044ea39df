package com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.recharge.beans;

import androidx.annotation.Keep;

@Keep
public class HammerBean {
    private ItemBean[] items;

    public ItemBean[] getItems() {
        return items;
    }

    @Keep
    public static class ItemBean {
        private long id;
        private int num;

        public long getId() {
            return id;
        }

        public int getNum() {
            return num;
        }
    }
}
