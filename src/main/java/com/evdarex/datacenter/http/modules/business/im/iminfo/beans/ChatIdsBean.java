/*
 * Wraps an array of ChatBean entries, each tying a long user id to a chat id string plus an int
 * status code. Every member is a plain accessor with no checks, and @Keep keeps the names through
 * shrinking.
 */
package com.evdarex.datacenter.http.modules.business.im.iminfo.beans;

import androidx.annotation.Keep;

@Keep
public class ChatIdsBean {

    private ChatBean[] chats;

    public ChatBean[] getChats() {
        return chats;
    }

    public void setChats(ChatBean[] chats) {
        this.chats = chats;
    }

    @Keep
    public static class ChatBean {
        /**
         * The code field is compared with these values; a code that is never set keeps Java's
         * default of 0 and so reads as CODE_SUCCESS, not CODE_NOT_FOUND.
         */
        public static final int CODE_SUCCESS = 0;
        public static final int CODE_NOT_FOUND = 1;

        private String chatId;
        private int code;
        private long userId;

        public String getChatId() {
            return chatId;
        }

        public int getCode() {
            return code;
        }

        public long getUserId() {
            return userId;
        }

        public void setChatId(String chatId) {
            this.chatId = chatId;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
