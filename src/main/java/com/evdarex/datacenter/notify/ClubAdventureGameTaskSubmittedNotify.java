/*
 * Defines the notification for a submitted club adventure game task; its nested payload, bound to
 * BaseNotify, names the operator, the task's base info and a url string.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.AdventureGameTaskBaseInfo;

@Keep
public class ClubAdventureGameTaskSubmittedNotify extends BaseNotify<ClubAdventureGameTaskSubmittedNotify.ClubAdventureGameTaskSubmittedData> {
    @Keep
    public static class ClubAdventureGameTaskSubmittedData {
        private TUser operator;
        private AdventureGameTaskBaseInfo task;
        /**
         * Plain string with no format check in this class; it is null until set.
         */
        private String url;

        public ClubAdventureGameTaskSubmittedData() {
        }

        public TUser getOperator() {
            return operator;
        }

        public AdventureGameTaskBaseInfo getTask() {
            return task;
        }

        public String getUrl() {
            return url;
        }

        public void setOperator(TUser operator) {
            this.operator = operator;
        }

        public void setTask(AdventureGameTaskBaseInfo task) {
            this.task = task;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public ClubAdventureGameTaskSubmittedNotify() {
    }
}
