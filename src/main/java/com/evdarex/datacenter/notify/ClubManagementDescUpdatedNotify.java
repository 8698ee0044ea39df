/*
 * Defines a club management notification whose nested payload, bound to BaseNotify as its type
 * parameter, carries a content string and the operator.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class ClubManagementDescUpdatedNotify extends BaseNotify<ClubManagementDescUpdatedNotify.ClubManagementNoticeUpdatedData> {

    /**
     * The payload class name differs from the outer class name, so references to it must use
     * ClubManagementNoticeUpdatedData as written.
     */
    @Keep
    public static class ClubManagementNoticeUpdatedData {
        private String content;
        private TUser operator;

        public ClubManagementNoticeUpdatedData() {
        }

        public String getContent() {
            return content;
        }

        public TUser getOperator() {
            return operator;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setOperator(TUser operator) {
            this.operator = operator;
        }
    }

    public ClubManagementDescUpdatedNotify() {
    }
}
