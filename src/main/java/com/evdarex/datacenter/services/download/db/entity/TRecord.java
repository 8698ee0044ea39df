/*
 * A plain data record describing one stored download entry: its id, source url, local path, a time
 * value and a content-type code. It has no logic beyond field access and a debug string.
 */
package com.evdarex.datacenter.services.download.db.entity;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this class, which a database or reflection
 * layer may depend on.
 */
@Keep
public class TRecord {
    private long id;
    private String url;
    private String path;
    private long time;
    private int contentType;

    public TRecord() {
    }


    public int getContentType() {
        return contentType;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Builds a readable dump of all five fields, with url and path single-quoted, so a null
        // shows as 'null'.
        return "TRecord{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", path='" + path + '\'' +
                ", time=" + time +
                ", contentType=" + contentType +
                '}';
    }
}
