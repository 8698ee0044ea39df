package com.evdarex.datacenter.http.modules.business.voice.hall.common.beans;

import androidx.annotation.Keep;

@Keep
public class NoticeListBean {
    private NoticeBean[] notices;

    public NoticeBean[] getNotices() {
        return notices;
    }

    public void setNotices(NoticeBean[] notices) {
        this.notices = notices;
    }

    @Keep
    public static class NoticeBean {
        private long id;
        private String content;
        private long startTime;
        private long endTime;
        private int interval;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

    }
}
