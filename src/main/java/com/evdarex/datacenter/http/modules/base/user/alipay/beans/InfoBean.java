/*
 * Wraps one nested record holding an account, an ID card number and a name behind a single info
 * field, with plain getters and setters and no checks.
 */
package com.evdarex.datacenter.http.modules.base.user.alipay.beans;

import androidx.annotation.Keep;

@Keep
public class InfoBean {

    /**
     * Null until setInfo is called, so callers must check it before reading the nested values.
     */
    private InfooBean info;

    public InfooBean getInfo() {
        return info;
    }

    public void setInfo(InfooBean info) {
        this.info = info;
    }

    @Keep
    public static class InfooBean {
        /**
         * All three values are kept exactly as given, null included.
         */
        private String account;
        private String idCard;
        private String name;
        /**
         * 账号
         */
        public String getAccount() {
            return account;
        }
        /**
         * 身份证
         */
        public String getIdCard() {
            return idCard;
        }
        /**
         * 姓名
         */
        public String getName() {
            return name;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
