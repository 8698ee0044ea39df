/*
 * Holds an array of task log entries, each a nested TaskLogBean carrying text, image and video
 * links, a time, an integer type and a TUser. Both classes are marked @Keep, which stops code
 * shrinking from removing or renaming them or their members, so field and accessor names stay as
 * written.
 */
package com.evdarex.datacenter.http.modules.business.voice.im.club.beans;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class TaskLogsBean {

    /**
     * Stays null until setTaskLogs is called; the getter returns the stored array reference
     * itself.
     */
    private TaskLogBean[] taskLogs;

    public TaskLogBean[] getTaskLogs() {
        return taskLogs;
    }

    public void setTaskLogs(TaskLogBean[] taskLogs) {
        this.taskLogs = taskLogs;
    }

    @Keep
    public static class TaskLogBean {

        private String desc;
        private long id;
        /**
         * images and videos are separate String arrays, and either may be null when never set.
         */
        private String[] images;
        private long time;
        /**
         * type is a raw int, and no constants in this class define or limit its values.
         */
        private int type;
        private TUser userInfo;
        private String[] videos;

        public String getDesc() {
            return desc;
        }

        public long getId() {
            return id;
        }

        public String[] getImages() {
            return images;
        }

        public long getTime() {
            return time;
        }

        public int getType() {
            return type;
        }

        public TUser getUserInfo() {
            return userInfo;
        }

        public String[] getVideos() {
            return videos;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImages(String[] images) {
            this.images = images;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserInfo(TUser userInfo) {
            this.userInfo = userInfo;
        }

        public void setVideos(String[] videos) {
            this.videos = videos;
        }
    }
}
