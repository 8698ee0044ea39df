/*
 * Holds an array of banners, each with an image, a URL, an int link type code and a link value
 * string. The holder only wraps the array and checks nothing, so a null or empty array is passed
 * through as given.
 */
package com.evdarex.datacenter.http.modules.base.base.common.beans;

import androidx.annotation.Keep;

@Keep
public class BannersBean {
    private BannerBean[] banners;

    /**
     * Returns the stored array itself, not a copy, so a caller's changes to its elements are seen
     * here.
     */
    public BannerBean[] getBanners() {
        return banners;
    }

    public void setBanners(BannerBean[] banners) {
        this.banners = banners;
    }

    @Keep
    public static class BannerBean {
        /**
         * Codes for linkType; an int field that is never set stays 0, which is LINK_TYPE_NONE.
         */
        public static final int LINK_TYPE_NONE = 0;
        public static final int LINK_TYPE_URL = 1;
        public static final int LINK_TYPE_ROOM_ID = 2;
        public static final int LINK_TYPE_DIALOG = 3;
        public static final int LINK_TYPE_PAGE = 4;

        private int linkType;
        private String image;
        private String url;
        /**
         * Stored as a string whatever the link type, so a room id under LINK_TYPE_ROOM_ID arrives
         * as text and must be converted by the caller.
         */
        private String linkValue;

        public String getImage() {
            return image;
        }

        public int getLinkType() {
            return linkType;
        }

        public String getLinkValue() {
            return linkValue;
        }

        public String getUrl() {
            return url;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }

        public void setLinkValue(String linkValue) {
            this.linkValue = linkValue;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
