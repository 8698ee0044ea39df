/*
 * Describes the payment channels on offer: the outer type carries an array of channels, and each
 * channel carries amount limits, account, QR and payment-type strings, and an optional nested bank
 * record. Every member only stores or returns what it is given; nothing checks that minAmount is
 * at most maxAmount or that the strings are present. @Keep keeps the classes and members through
 * code shrinking.
 */
package com.evdarex.datacenter.http.modules.base.paywithdraw.pay.beans;

import androidx.annotation.Keep;

@Keep
public class ChannelsBean {
    /**
     * The getter and setter pass this array by reference, so changes a caller makes to the
     * returned array are seen by every later reader; it is null until set.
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
        /**
         * Primitive fields default to 0, so an unset id or limit reads as 0 rather than as
         * missing.
         */
        private int id;//通道id
        private String channelType;//通道类型
        private double maxAmount;//最大充值金额
        private double minAmount;//最小充值金额
        private String accountName;//账户名
        private String qrCode;//二维码链接地址
        private String payType;//支付方式
        /**
         * Null until setBankInfo is called, so readers must check it before reading card details.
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

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public void setBankInfo(BankInfoBean bankInfo) {
            this.bankInfo = bankInfo;
        }

        public void setChannelType(String channelType) {
            this.channelType = channelType;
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

        /**
         * Has the same three fields as the recharge package's BankInfoBean but is a separate type,
         * so one cannot be assigned to the other.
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
