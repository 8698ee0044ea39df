/*
 * Holds one task record as a mutable bean: an id, an end time, a type, a content type and a text
 * description. The constants name values for the type and content-type fields, but the setters
 * accept any int.
 */
package com.evdarex.datacenter.notify.base;

import androidx.annotation.Keep;

@Keep
public class TaskBaseInfo {
    public static final int TYPE_DAILY = 0;
    /**
     * TYPE_DAILY and CONTENT_TYPE_IMAGE are both 0, so a new instance whose fields were never set
     * reads as a daily image task.
     */
    public static final int CONTENT_TYPE_IMAGE = 0;
    public static final int CONTENT_TYPE_VIDEO = 1;
    private long id;
    private long endTime;
    private int type;
    private int contentType;
    private String desc;

    public int getContentType() {
        return contentType;
    }

    public String getDesc() {
        return desc;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
