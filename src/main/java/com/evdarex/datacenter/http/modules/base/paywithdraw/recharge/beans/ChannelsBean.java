/*
 * Describes recharge channels: an outer array of channels, each with amount limits, account and
 * payment strings, a discount ratio, a list of suggested amounts and an optional bank record. It
 * matches the pay package's ChannelsBean field for field apart from discountRatio and
 * recommendAmount, yet shares no type with it, so code handling both needs a fully qualified name
 * for one. Accessors only store and return values, and @Keep keeps these classes through code
 * shrinking.
 */
package com.evdarex.datacenter.http.modules.base.paywithdraw.recharge.beans;

import androidx.annotation.Keep;

@Keep
public class ChannelsBean {
    /**
     * Shared by reference through the getter and setter; null when unset.
     */
    private ChannelBean[] channels;

    public ChannelBean[] getChannels() {
        return channels;
    }

    public void setChannels(ChannelBean[] channels) {
        this.channels = channels;
    }

    @Keep
    public static class ChannelBean {
        private int id;//通道id
        private String channelType;//通道类型
        private double maxAmount;//最大充值金额
        private double minAmount;//最小充值金额
        private String accountName;//账户名
        private String qrCode;//二维码链接地址
        private String payType;//支付方式
        /**
         * An int, so it holds whole numbers only; an unset ratio reads as 0, which nothing here
         * tells apart from a real 0.
         */
        private int discountRatio;//折扣
        /**
         * The array is handed out and taken in by reference, so no copy protects it from changes;
         * it may be null or empty, and nothing checks its values against minAmount and maxAmount.
         */
        private double[] recommendAmount;//推荐充值金额
        /**
         * Null until setBankInfo is called.
         */
        private BankInfoBean bankInfo;

        public String getAccountName() {
            return accountName;
        }

        public BankInfoBean getBankInfo() {
            return bankInfo;
        }

        public String getChannelType() {
            return channelType;
        }

        public int getDiscountRatio() {
            return discountRatio;
        }

        public int getId() {
            return id;
        }

        public double getMaxAmount() {
            return maxAmount;
        }

        public double getMinAmount() {
            return minAmount;
        }

        public String getPayType() {
            return payType;
        }

        public String getQrCode() {
            return qrCode;
        }

        public double[] getRecommendAmount() {
            return recommendAmount;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public void setBankInfo(BankInfoBean bankInfo) {
            this.bankInfo = bankInfo;
        }

        public void setChannelType(String channelType) {
            this.channelType = channelType;
        }

        public void setDiscountRatio(int discountRatio) {
            this.discountRatio = discountRatio;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMaxAmount(double maxAmount) {
            this.maxAmount = maxAmount;
        }

        public void setMinAmount(double minAmount) {
            this.minAmount = minAmount;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public void setRecommendAmount(double[] recommendAmount) {
            this.recommendAmount = recommendAmount;
        }

        /**
         * Shares its shape with the pay package's BankInfoBean but is a distinct type.
         */
        @Keep
        public static class BankInfoBean {

            private String accountName;//账户名
            private String bankName;//开户银行
            private String cardNo;//银行卡号

            public String getAccountName() {
                return accountName;
            }

            public String getBankName() {
                return bankName;
            }

            public String getCardNo() {
                return cardNo;
            }

            public void setAccountName(String accountName) {
                this.accountName = accountName;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }

            public void setCardNo(String cardNo) {
                this.cardNo = cardNo;
            }
        }
    }
}
