/*
 * Carries an array of per-user voice entries, each with a user id, a url string and a duration, in
 * the shape the sample below shows.
 */
package com.evdarex.datacenter.http.modules.base.user.voice.beans;

import androidx.annotation.Keep;

@Keep
public class InfoBean {

    /**
     * users : [{"userId":12333,"url":"...","duration":100}]
     */

    private UserBean[] users;

    /**
     * Returns the stored array itself, so writes to its elements change this bean; null if never
     * set.
     */
    public UserBean[] getUsers() {
        return users;
    }

    public void setUsers(UserBean[] users) {
        this.users = users;
    }

    @Keep
    public static class UserBean {
        /**
         * userId : 12333
         * duration : 100
         */

        private long userId;
        private String url;
        private long duration;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }
    }
}
