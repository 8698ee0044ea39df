/*
 * Groups a response code and two id strings with a LinkedBlockingQueue of SysCozyNoticeNotify
 * items, so the notices can be taken one at a time in the order they were added.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 系统温馨提示通知
 */
@Keep
public class SysCozyNoticeNotifyWrapper {

    private int respCode;
    private String idName;
    private String idNo;
    private LinkedBlockingQueue<SysCozyNoticeNotify> items;

    public String getIdName() {
        return idName;
    }

    public String getIdNo() {
        return idNo;
    }

    /**
     * Returns the live queue, not a copy, so polling it removes items from this wrapper.
     * LinkedBlockingQueue is thread-safe, so producer and consumer threads may share it.
     */
    public LinkedBlockingQueue<SysCozyNoticeNotify> getItems() {
        return items;
    }

    public int getRespCode() {
        return respCode;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setItems(LinkedBlockingQueue<SysCozyNoticeNotify> items) {
        this.items = items;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }
}
