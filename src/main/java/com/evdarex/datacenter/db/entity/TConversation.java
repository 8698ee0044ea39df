/*
 * Plain record for one conversation, pairing its id with a flag for whether the video call tip has
 * been closed; it can be built empty and filled by setters, or created with both values at once.
 */
package com.evdarex.datacenter.db.entity;

import androidx.annotation.Keep;

@Keep
//会话记录
public class TConversation {
    private String conversationId;                        //会话id
    private boolean isVideoTipClosed;                     //视频通话提示是否已关闭

    public TConversation() {
    }

    public TConversation(String conversationId, boolean isVideoTipClosed) {
        this.conversationId = conversationId;
        this.isVideoTipClosed = isVideoTipClosed;
    }

    public String getConversationId() {

        return conversationId;
    }

    public boolean isVideoTipClosed() {
        return isVideoTipClosed;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * The setter drops the is prefix, unlike the field and its getter isVideoTipClosed.
     */
    public void setVideoTipClosed(boolean videoTipClosed) {
        isVideoTipClosed = videoTipClosed;
    }

    @Override
    public String toString() {
        return "TConversation{" +
                "conversationId='" + conversationId + '\'' +
                ", isVideoTipClosed=" + isVideoTipClosed +
                '}';
    }
}
