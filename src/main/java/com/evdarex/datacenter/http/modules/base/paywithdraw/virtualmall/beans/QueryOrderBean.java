/*
 * Wraps an array of orders, each with a name, pricing, count, pay-coin value, serial number, time,
 * state and the items bought. The nested OrderBean gives three state constants for its state
 * field, but nothing here enforces that state holds one of them. Accessors only store and return
 * values, and @Keep keeps the classes through code shrinking.
 */
package com.evdarex.datacenter.http.modules.base.paywithdraw.virtualmall.beans;

import androidx.annotation.Keep;

@Keep
public class QueryOrderBean {
    private OrderBean[] orders;

    public OrderBean[] getOrders() {
        return orders;
    }

    public void setOrders(OrderBean[] orders) {
        this.orders = orders;
    }

    @Keep
    public static class OrderBean {
        /**
         * Since state is an int that starts at 0, an order whose state was never set reads as
         * STATE_WAIT_PAY.
         */
        public static final int STATE_WAIT_PAY = 0;
        public static final int STATE_PAID = 1;
        public static final int STATE_CLOSED = 2;

        private long id;
        private String name;
        /**
         * Shared by reference through the getter and setter; null until set.
         */
        private ItemBean[] items;
        /**
         * Nothing here derives totalPrice from price and num or checks them against each other, so
         * each is only what was last set.
         */
        private double totalPrice;//账单总额
        /**
         * Unlike in GoodsInfoBean, originalPrice here is a primitive double, so an unset value
         * reads as 0 rather than null.
         */
        private double originalPrice;//原价
        private double price;//售价
        private int num;//购买商品的数量
        private int payCoin;
        private String serialNo;
        private long time;//订单时间
        private int state;

        public long getId() {
            return id;
        }

        public ItemBean[] getItems() {
            return items;
        }

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public int getPayCoin() {
            return payCoin;
        }

        public double getPrice() {
            return price;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public int getState() {
            return state;
        }

        public long getTime() {
            return time;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setItems(ItemBean[] items) {
            this.items = items;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setOriginalPrice(double originalPrice) {
            this.originalPrice = originalPrice;
        }

        public void setPayCoin(int payCoin) {
            this.payCoin = payCoin;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        /**
         * Holds an int id and a double num; it is a separate type from GoodsInfoBean.ItemBean
         * despite the shared name.
         */
        @Keep
        public static class ItemBean {
            private int id;
            private double num;

            public int getId() {
                return id;
            }

            public double getNum() {
                return num;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setNum(double num) {
                this.num = num;
            }
        }
    }
}
