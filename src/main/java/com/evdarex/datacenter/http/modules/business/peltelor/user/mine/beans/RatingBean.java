/*
 * Holds a rating value, an icon string, a next-rating time stored as a long, and a nested object
 * with three float ratios named gift, call and message. Every field is private and reached only
 * through its getter and setter. None of these checks its input, so any float or int is accepted.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.mine.beans;

import androidx.annotation.Keep;

@Keep
public class RatingBean {
    @Keep
    public static class IncomeRatioBean {
        private float gift;
        private float call;
        private float message;

        public float getGift() {
            return gift;
        }

        public float getCall() {
            return call;
        }

        public float getMessage() {
            return message;
        }

        public void setGift(float gift) {
            this.gift = gift;
        }

        public void setCall(float call) {
            this.call = call;
        }

        public void setMessage(float message) {
            this.message = message;
        }
    }

    private int rating;
    private String icon;
    private long nextRatingTime;
    /**
     * Stays null until setIncomeRatio is called, so callers of getIncomeRatio must allow for a
     * null result.
     */
    private IncomeRatioBean incomeRatio;

    public String getIcon() {
        return icon;
    }

    public IncomeRatioBean getIncomeRatio() {
        return incomeRatio;
    }

    public long getNextRatingTime() {
        return nextRatingTime;
    }

    public int getRating() {
        return rating;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIncomeRatio(IncomeRatioBean incomeRatio) {
        this.incomeRatio = incomeRatio;
    }

    public void setNextRatingTime(long nextRatingTime) {
        this.nextRatingTime = nextRatingTime;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
