/*
 * Groups two nested records. LiveInfoBean holds a cover, a push URL, a quiet flag, a title and a
 * viewed count. RoomInfoBean holds income, a room id, a show count and its own viewed count. The
 * outer bean holds one of each by reference, and each is null until set. Nothing links the two
 * viewedNum fields, so setting one leaves the other unchanged.
 */
package com.evdarex.datacenter.http.modules.business.live.manage.beans;

import androidx.annotation.Keep;

@Keep
public class CenterBean
{
    private LiveInfoBean liveInfo;
    private RoomInfoBean roomInfo;

    public LiveInfoBean getLiveInfo()
    {
        return liveInfo;
    }

    public RoomInfoBean getRoomInfo()
    {
        return roomInfo;
    }

    public void setLiveInfo(LiveInfoBean liveInfo)
    {
        this.liveInfo = liveInfo;
    }

    public void setRoomInfo(RoomInfoBean roomInfo)
    {
        this.roomInfo = roomInfo;
    }

    /**
     * Has the same five fields as StartBean but is a separate type, so values move between the two
     * only by copying field by field.
     */
    @Keep
    public static class LiveInfoBean
    {
        private String cover;
        private String pushUrl;
        private boolean quiet;
        private String title;
        private int viewedNum;

        public String getCover()
        {
            return cover;
        }

        public String getPushUrl()
        {
            return pushUrl;
        }

        /**
         * The getter is named getQuiet rather than isQuiet, and it returns false until setQuiet is
         * called.
         */
        public boolean getQuiet()
        {
            return quiet;
        }

        public String getTitle()
        {
            return title;
        }

        public int getViewedNum()
        {
            return viewedNum;
        }

        public void setCover(String cover)
        {
            this.cover = cover;
        }

        public void setPushUrl(String pushUrl)
        {
            this.pushUrl = pushUrl;
        }

        public void setQuiet(boolean quiet)
        {
            this.quiet = quiet;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public void setViewedNum(int viewedNum)
        {
            this.viewedNum = viewedNum;
        }
    }

    @Keep
    public static class RoomInfoBean
    {
        /**
         * Income is a long while the counts are ints; all of them read as 0 until set.
         */
        private long income;
        /**
         * The room id is kept as a String, not a number, and is null until set.
         */
        private String roomId;
        private int showNum;
        private int viewedNum;

        public long getIncome()
        {
            return income;
        }

        public String getRoomId()
        {
            return roomId;
        }

        public int getShowNum()
        {
            return showNum;
        }

        public int getViewedNum()
        {
            return viewedNum;
        }

        public void setIncome(long income)
        {
            this.income = income;
        }

        public void setRoomId(String roomId)
        {
            this.roomId = roomId;
        }

        public void setShowNum(int showNum)
        {
            this.showNum = showNum;
        }

        public void setViewedNum(int viewedNum)
        {
            this.viewedNum = viewedNum;
        }
    }
}
