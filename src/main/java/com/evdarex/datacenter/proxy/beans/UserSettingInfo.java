/*
 * Holds per-user settings: on/off switches for message and call notifications and for features,
 * flags that record whether a guide or tip was shown, last-shown times, and a list of custom quick
 * words. Every switch ending in Open, plus isShowMyLevel, starts as true. The shown flags start as
 * false and the times as zero. Quick words are kept newest first, because addCustomQuickWords
 * inserts at index 0 and removeCustomQuickWords drops the first equal entry.
 */
package com.evdarex.datacenter.proxy.beans;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class UserSettingInfo {
    /**
     * 消息通知设置
     */
    private boolean isMessageNotifyOpen = true;
    /**
     * These three message flags start on, like the notify flag above, and each has its own getter
     * and setter.
     */
    private boolean isMessageTopOpen = true;

    private boolean isMessageSoundOpen = true;

    private boolean isMessageVibrationOpen = true;

    /**
     * 上次展示签名时间
     */
    private long lastShowSignTime;

    /**
     * 上次展示缘分时间
     */
    private long lastShowFateTime;

    /**
     * Stays zero until setLastNotShowVIPIntroTime is called; this class only stores the value and
     * never compares it.
     */
    private long lastNotShowVIPIntroTime;

    private long lastNotShowVideoCallRefuseTime;

    private boolean isCallNotifyOpen = true;

    private boolean isFateOpen = true;

    private boolean isRecommendOpen = true;

    private boolean isShowMyLevel = true;

    private boolean isIntimacyGuideShowed;

    private boolean isMomentLikeCommentTipShowed;

    /**
     * Starts as an empty list, so getCustomQuickWords returns null only if setCustomQuickWords was
     * given null.
     */
    private List<String> customQuickWords = new ArrayList<>();

    public void addCustomQuickWords(String words) {
        // Inserting at index 0 keeps the most recently added word first, and duplicates are kept:
        // adding a, then b, then a again gives [a, b, a].
        customQuickWords.add(0, words);
    }

    public List<String> getCustomQuickWords() {
        // Returns the live list, so any change the caller makes to it is seen by this object.
        return customQuickWords;
    }

    public boolean isCallNotifyOpen() {
        return isCallNotifyOpen;
    }

    public long getLastNotShowVIPIntroTime() {
        return lastNotShowVIPIntroTime;
    }

    public long getLastNotShowVideoCallRefuseTime() {
        return lastNotShowVideoCallRefuseTime;
    }

    public boolean removeCustomQuickWords(String words) {
        // List.remove(Object) drops only the first equal entry and returns false when nothing
        // matches; with [a, b, a], removing a leaves [b, a].
        return customQuickWords.remove(words);
    }

    public long getLastShowFateTime() {
        return lastShowFateTime;
    }

    public long getLastShowSignTime() {
        return lastShowSignTime;
    }

    public boolean isFateOpen() {
        return isFateOpen;
    }

    public boolean isIntimacyGuideShowed() {
        return isIntimacyGuideShowed;
    }

    public boolean isMessageNotifyOpen() {
        return isMessageNotifyOpen;
    }

    public boolean isMessageSoundOpen() {
        return isMessageSoundOpen;
    }

    public boolean isMessageTopOpen() {
        return isMessageTopOpen;
    }

    public boolean isMessageVibrationOpen() {
        return isMessageVibrationOpen;
    }

    public boolean isMomentLikeCommentTipShowed() {
        return isMomentLikeCommentTipShowed;
    }

    public boolean isRecommendOpen() {
        return isRecommendOpen;
    }

    public boolean isShowMyLevel() {
        return isShowMyLevel;
    }

    public void setCallNotifyOpen(boolean callNotifyOpen) {
        isCallNotifyOpen = callNotifyOpen;
    }

    public void setCustomQuickWords(List<String> customQuickWords) {
        // Stores the given list by reference; later adds and removes then go to that list and
        // throw UnsupportedOperationException if it is fixed-size or unmodifiable.
        this.customQuickWords = customQuickWords;
    }

    public void setFateOpen(boolean fateOpen) {
        isFateOpen = fateOpen;
    }

    public void setIntimacyGuideShowed(boolean intimacyGuideShowed) {
        isIntimacyGuideShowed = intimacyGuideShowed;
    }

    public void setLastNotShowVIPIntroTime(long lastNotShowVIPIntroTime) {
        this.lastNotShowVIPIntroTime = lastNotShowVIPIntroTime;
    }

    public void setLastNotShowVideoCallRefuseTime(long lastNotShowVideoCallRefuseTime) {
        this.lastNotShowVideoCallRefuseTime = lastNotShowVideoCallRefuseTime;
    }

    public void setLastShowFateTime(long lastShowFateTime) {
        this.lastShowFateTime = lastShowFateTime;
    }

    public void setLastShowSignTime(long lastShowSignTime) {
        this.lastShowSignTime = lastShowSignTime;
    }

    public void setMessageNotifyOpen(boolean messageNotifyOpen) {
        isMessageNotifyOpen = messageNotifyOpen;
    }

    public void setMessageSoundOpen(boolean messageSoundOpen) {
        isMessageSoundOpen = messageSoundOpen;
    }

    public void setMessageTopOpen(boolean messageTopOpen) {
        isMessageTopOpen = messageTopOpen;
    }

    public void setMessageVibrationOpen(boolean messageVibrationOpen) {
        isMessageVibrationOpen = messageVibrationOpen;
    }

    public void setMomentLikeCommentTipShowed(boolean momentLikeCommentTipShowed) {
        isMomentLikeCommentTipShowed = momentLikeCommentTipShowed;
    }

    public void setRecommendOpen(boolean recommendOpen) {
        isRecommendOpen = recommendOpen;
    }

    public void setShowMyLevel(boolean showMyLevel) {
        isShowMyLevel = showMyLevel;
    }
}
