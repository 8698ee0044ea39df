/*
 * Wraps an array of join applications. Each has an id, request text, a submission time, the
 * applicant's TUser and a state code for waiting, agreed or refused.
 */
package com.evdarex.datacenter.http.modules.business.voice.guild.common.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class ApplyListBean {
    /**
     * Inside this class, ApplyBean names the nested type, which shadows the empty ApplyBean in the
     * same package. This field is null until setApplies is called.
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
        /**
         * The state codes run from 0 to 2. An application whose state was never set reads 0,
         * STATE_WAIT.
         */
        public static final int STATE_WAIT = 0;
        public static final int STATE_AGREE = 1;
        public static final int STATE_REFUSE = 2;

        private String content;
        private long id;
        private int state;
        private long time;
        private TUser userInfo;

        public String getContent() {
            return content;
        }

        public long getId() {
            return id;
        }

        public int getState() {
            return state;
        }

        public long getTime() {
            return time;
        }

        public TUser getUserInfo() {
            return userInfo;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setUserInfo(TUser userInfo) {
            this.userInfo = userInfo;
        }
    }
}
