/*
 * Describes one of three cases chosen by status. STATUS_NOT_SET goes with notSet,
 * STATUS_NOT_PURCHASED with notPurchased, and STATUS_PURCHASED with purchased. Each nested bean
 * carries only the data for its own case. Nothing in the class ties status to which sub-bean is
 * filled, so that pairing depends on whoever fills the bean. A new instance has status 0 and all
 * three sub-beans null.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.wechat.beans;

import androidx.annotation.Keep;

@Keep
public class ViewBean {
    /**
     * The status codes run from 0 to 2. Since 0 is also the int default, a status that was never
     * set reads as STATUS_NOT_SET.
     */
    public static final int STATUS_NOT_SET = 0;
    public static final int STATUS_NOT_PURCHASED = 1;
    public static final int STATUS_PURCHASED = 2;

    private int status;
    private PurchasedBean purchased;
    private NotPurchasedBean notPurchased;
    private NotSetBean notSet;

    public NotPurchasedBean getNotPurchased() {
        return notPurchased;
    }

    public NotSetBean getNotSet() {
        return notSet;
    }

    public PurchasedBean getPurchased() {
        return purchased;
    }

    public int getStatus() {
        return status;
    }

    public void setNotPurchased(NotPurchasedBean notPurchased) {
        this.notPurchased = notPurchased;
    }

    public void setNotSet(NotSetBean notSet) {
        this.notSet = notSet;
    }

    public void setPurchased(PurchasedBean purchased) {
        this.purchased = purchased;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The purchased case: the wechat string and whether a complaint may be filed.
     */
    @Keep
    public static class PurchasedBean {
        private boolean canComplaint;
        private String wechat;

        public String getWechat() {
            return wechat;
        }

        public boolean isCanComplaint() {
            return canComplaint;
        }

        public void setCanComplaint(boolean canComplaint) {
            this.canComplaint = canComplaint;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }
    }

    @Keep
    public static class NotSetBean {
        /**
         * JavaBeans introspection reads the accessors isInvite and setInvite as a property named
         * invite, while the field itself is named isInvite.
         */
        private boolean isInvite;

        public boolean isInvite() {
            return isInvite;
        }

        public void setInvite(boolean invite) {
            isInvite = invite;
        }
    }

    /**
     * The not-purchased case: whether buying is allowed, a price, and two int time values whose
     * units this class does not define.
     */
    @Keep
    public static class NotPurchasedBean {
        private boolean canBuy;
        private int interactionTime;
        /**
         * Unlike the boxed price in InfoBean, this is a primitive long, so it reads 0 rather than
         * null when unset.
         */
        private long price;
        private int videoTime;

        public int getInteractionTime() {
            return interactionTime;
        }

        public long getPrice() {
            return price;
        }

        public int getVideoTime() {
            return videoTime;
        }

        public boolean isCanBuy() {
            return canBuy;
        }

        public void setCanBuy(boolean canBuy) {
            this.canBuy = canBuy;
        }

        public void setInteractionTime(int interactionTime) {
            this.interactionTime = interactionTime;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public void setVideoTime(int videoTime) {
            this.videoTime = videoTime;
        }
    }
}
