/*
 * Holds a state code and an optional video with a duration and a URL. The state field should hold
 * one of the four STATE_ constants, but the setter accepts any int.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.video.beans;

import androidx.annotation.Keep;

@Keep
public class MyBean {
    /**
     * The state codes run from 0 to 3. A new MyBean reads 0, STATE_NONE, until setState is called.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_REVIEWING = 1;
    public static final int STATE_REVIEW_SUCCESS = 2;
    public static final int STATE_REVIEW_FAILED = 3;

    private int state;
    /**
     * getVideo returns null until setVideo has been called, so check it before reading duration or
     * url.
     */
    private VideoBean video;

    public int getState() {
        return state;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    @Keep
    public static class VideoBean {
        private long duration;
        private String url;

        public long getDuration() {
            return duration;
        }

        public String getUrl() {
            return url;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
