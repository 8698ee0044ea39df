package com.evdarex.datacenter.http.modules.business.peltelor.im.world.beans;

import androidx.annotation.Keep;
import java.util.List;

@Keep
public class MessageHistoryBean {
    private List<MessageBean> messages;

    public List<MessageBean> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageBean> messages) {
        this.messages = messages;
    }

    @Keep
    public static class MessageBean {
        private long id;
        private String content;
        private boolean recall;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isRecall() {
            return recall;
        }

        public void setRecall(boolean recall) {
            this.recall = recall;
        }

    }
}
