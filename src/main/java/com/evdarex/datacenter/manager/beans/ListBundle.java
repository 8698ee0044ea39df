/*
 * Groups up to four lists of chat messages in one mutable holder, each reachable either through
 * its public field or through a matching getter and setter.
 */
package com.evdarex.datacenter.manager.beans;

import java.util.List;

import app.beans.ChatMessageInfo;

public class ListBundle {

    /**
     * Fields start as null and the setters store the given reference, so a caller that keeps the
     * list it passed in sees later changes made through this holder.
     */
    public List<ChatMessageInfo> primaryList;

    public List<ChatMessageInfo> secondaryList;

    public List<ChatMessageInfo> tertiaryList;

    public List<ChatMessageInfo> quaternaryList;

    public ListBundle() {

    }

    public List<ChatMessageInfo> getPrimaryList() {
        return primaryList;
    }

    public List<ChatMessageInfo> getSecondaryList() {
        return secondaryList;
    }

    public List<ChatMessageInfo> getTertiaryList() {
        return tertiaryList;
    }

    public List<ChatMessageInfo> getQuaternaryList() {
        return quaternaryList;
    }

    public void setPrimaryList(List<ChatMessageInfo> primaryList) {
        this.primaryList = primaryList;
    }

    public void setSecondaryList(List<ChatMessageInfo> secondaryList) {
        this.secondaryList = secondaryList;
    }

    public void setTertiaryList(List<ChatMessageInfo> tertiaryList) {
        this.tertiaryList = tertiaryList;
    }

    public void setQuaternaryList(List<ChatMessageInfo> quaternaryList) {
        this.quaternaryList = quaternaryList;
    }
}
