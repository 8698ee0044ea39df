/*
 * Wraps an array of applications, each with request text, the applicant's TUser, and phone and
 * wechat contact strings. Unlike the guild application list, it has no id, time or state.
 */
package com.evdarex.datacenter.http.modules.business.voice.hall.activity.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class ApplyListBean {
    /**
     * Here ApplyBean means the nested class, which shadows the empty ApplyBean of this package.
     * The array is stored and returned as the same reference.
     */
    private ApplyBean[] applies;

    public ApplyBean[] getApplies() {
        return applies;
    }

    public void setApplies(ApplyBean[] applies) {
        this.applies = applies;
    }

    @Keep
    public static class ApplyBean {
        private String content;
        /**
         * phone and wechat are independent strings, and nothing here requires either one to be
         * set.
         */
        private String phone;
        private TUser userInfo;
        private String wechat;

        public String getContent() {
            return content;
        }

        public String getPhone() {
            return phone;
        }

        public TUser getUserInfo() {
            return userInfo;
        }

        public String getWechat() {
            return wechat;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setUserInfo(TUser userInfo) {
            this.userInfo = userInfo;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }
    }
}
