/*
 * Defines the notification for a submitted club task; its nested payload, bound to BaseNotify,
 * names the operator, the task's base info and a url string.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.TaskBaseInfo;

@Keep
public class ClubTaskSubmittedNotify extends BaseNotify<ClubTaskSubmittedNotify.ClubTaskSubmittedData> {
    @Keep
    public static class ClubTaskSubmittedData {
        private TUser operator;
        /**
         * Uses TaskBaseInfo, while the adventure game variant uses AdventureGameTaskBaseInfo, so
         * the two payloads are not interchangeable.
         */
        private TaskBaseInfo task;
        private String url;

        public ClubTaskSubmittedData() {
        }

        public TUser getOperator() {
            return operator;
        }

        public TaskBaseInfo getTask() {
            return task;
        }

        public String getUrl() {
            return url;
        }

        public void setOperator(TUser operator) {
            this.operator = operator;
        }

        public void setTask(TaskBaseInfo task) {
            this.task = task;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public ClubTaskSubmittedNotify() {
    }
}
