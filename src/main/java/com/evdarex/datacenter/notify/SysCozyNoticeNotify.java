/*
 * Flat holder for a system notice, with a list of content strings, a title, a popup duration and a
 * type and no BaseNotify wrapper. SysCozyNoticeNotifyWrapper keeps these in its queue.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 系统温馨提示通知
 */
@Keep
public class SysCozyNoticeNotify {

    private List<String> content;
    private int popupDuration;
    private String title;
    private int type;

    public List<String> getContent() {
        return content;
    }

    public int getPopupDuration() {
        return popupDuration;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * The list is kept by reference, and both null and an empty list are accepted.
     */
    public void setContent(List<String> content) {
        this.content = content;
    }

    public void setPopupDuration(int popupDuration) {
        this.popupDuration = popupDuration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
