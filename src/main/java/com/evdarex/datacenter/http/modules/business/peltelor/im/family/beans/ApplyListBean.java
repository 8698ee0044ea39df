/*
 * Holds a list of join applications, each with an id, message content, a state, a start time and
 * the applicant's user id. The nested STATE_ constants give the values the state field takes. The
 * list is returned by reference and stays null when unset.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ApplyListBean {
    private List<ApplyBean> applies;

    public List<ApplyBean> getApplies() {
        return applies;
    }

    public void setApplies(List<ApplyBean> applies) {
        this.applies = applies;
    }

    @Keep
    public static class ApplyBean {
        //未处理
        public static final int STATE_UNHANDLED = 0;
        //已同意
        public static final int STATE_AGREED = 1;
        //已忽略
        public static final int STATE_IGNORED = 2;
        //已过期
        public static final int STATE_EXPIRED = 3;

        /**
         * Free text attached to the application, which is null when unset.
         */
        private String content;
        /**
         * Id of the application itself, which is distinct from userId.
         */
        private long id;
        //申请状态：0未处理、1已同意、2已忽略、3已过期
        private int state;
        //申请发起时间
        private long time;
        //申请发起人ID
        private long userId;

        public String getContent() {
            return content;
        }

        public long getId() {
            return id;
        }

        /**
         * An unset state reads 0, which equals STATE_UNHANDLED.
         */
        public int getState() {
            return state;
        }

        public long getTime() {
            return time;
        }

        public long getUserId() {
            return userId;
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

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
