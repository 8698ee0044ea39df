/*
 * Lists trader channels, each giving a name, a discount ratio, the set of supported charge types
 * as ints, and contact strings. Unlike the recharge ChannelsBean beside it, a channel here has no
 * id or amount limits. Members only store and return values, and @Keep keeps them through
 * shrinking.
 */
package com.evdarex.datacenter.http.modules.base.paywithdraw.recharge.beans;

import androidx.annotation.Keep;

@Keep
public class TraderChannelsBean {

    private ChannelBean[] channels;

    public ChannelBean[] getChannels() {
        return channels;
    }

    public void setChannels(ChannelBean[] channels) {
        this.channels = channels;
    }

    @Keep
    public static class ChannelBean {
        private int discountRatio;//折扣
        /**
         * Returned and stored by reference, so callers share one array; it is null until set.
         */
        private int[] chargeType;//支持的充值的方式
        private String name;//名字
        /**
         * Each contact string is null until set, and nothing checks that any is present.
         */
        private String wechat;//微信
        private String qq;//QQ
        private String onlineService;//客服

        public int[] getChargeType() {
            return chargeType;
        }

        public int getDiscountRatio() {
            return discountRatio;
        }

        public String getName() {
            return name;
        }

        public String getOnlineService() {
            return onlineService;
        }

        public String getQq() {
            return qq;
        }

        public String getWechat() {
            return wechat;
        }

        public void setChargeType(int[] chargeType) {
            this.chargeType = chargeType;
        }

        public void setDiscountRatio(int discountRatio) {
            this.discountRatio = discountRatio;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOnlineService(String onlineService) {
            this.onlineService = onlineService;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }
    }
}
