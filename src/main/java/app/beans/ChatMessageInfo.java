/*
 * Holds one chat message for display: its id, text, sender, attachment details, time, type, read
 * and self flags, and the V2TIMMessage it came from. Each field is public and also has a getter
 * and setter, so code that writes the field directly and code that uses the setter change the same
 * state. The copy constructor builds a new ChatSender and ChatExtra through their own copy
 * constructors. The text, the boxed time and the raw message are shared by reference with the
 * source. ChatSender describes who sent the message, and ChatExtra holds a url, a local path, a
 * size, a send time and a cached flag.
 */
package app.beans;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.db.entity.TUser;

import java.util.Set;

public class ChatMessageInfo {
    public ChatMessageInfo() {
    }

    public CharSequence getText() {
        return text;
    }

    public ChatSender getSender() {
        return sender;
    }

    public String getId() {
        return id;
    }

    public ChatExtra getExtra() {
        return extra;
    }

    public V2TIMMessage getRaw() {
        return raw;
    }

    /**
     * time is a boxed Long left null by the no-argument constructor, so unboxing it into a long
     * before it is set throws a NullPointerException.
     */
    public Long getTime() {
        return time;
    }



    public int getType() {
        return type;
    }



    public boolean isRead() {
        return read;
    }

    public boolean isSelf() {
        return self;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void setSender(ChatSender sender) {
        this.sender = sender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setExtra(ChatExtra extra) {
        this.extra = extra;
    }

    public void setRaw(V2TIMMessage raw) {
        this.raw = raw;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setTime(Long time) {
        this.time = time;
    }


    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A null sender or extra stays null in the copy; otherwise the copy gets its own object, so
     * editing the copy's sender or extra leaves the source alone. source itself must not be null,
     * or getId() throws.
     */
    public ChatMessageInfo(ChatMessageInfo source) {
        this.id = source.getId();
        if (source.getSender() == null) {
            this.sender = null;
        } else {
            this.sender = new ChatSender(source.getSender());
        }

        if (source.getExtra() == null) {
            this.extra = null;
        } else {
            this.extra = new ChatExtra(source.getExtra());
        }

        this.time = source.getTime();
        this.text = source.getText();
        this.type = source.getType();
        this.read = source.isRead();
        this.self = source.isSelf();
        this.raw = source.getRaw();
    }

    public String id;
    public ChatSender sender;
    public CharSequence text;
    public ChatExtra extra;
    public int type;
    public Long time;
    public boolean self;
    public boolean read;
    public V2TIMMessage raw;

    public static class ChatSender {
        public ChatSender() {
        }

        /**
         * Returns the stored set itself, not a copy, so changes made through it show in every
         * holder of the same set.
         */
        public Set<String> getTags() {
            return tags;
        }

        public Double getScore() {
            return score;
        }

        public String getNickname() {
            return nickname;
        }

        public TUser getUser() {
            return user;
        }

        public boolean isOnline() {
            return online;
        }

        public void setTags(Set<String> tags) {
            this.tags = tags;
        }

        public void setScore(Double score) {
            this.score = score;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public void setUser(TUser user) {
            this.user = user;
        }

        /**
         * user and tags are copied by reference, so adding a tag to the copy's set also changes
         * the source's set.
         */
        public ChatSender(ChatSender source) {
            this.user = source.getUser();
            this.nickname = source.getNickname();
            this.online = source.isOnline();
            this.score = source.getScore();
            this.tags = source.getTags();
        }

        public TUser user;
        public String nickname;
        public boolean online;
        public Double score;
        public Set<String> tags;
    }

    public static class ChatExtra {
        public ChatExtra() {
        }

        public String getPath() {
            return path;
        }

        public long getSendTime() {
            return sendTime;
        }

        public int getSize() {
            return size;
        }

        public String getUrl() {
            return url;
        }

        public boolean isCached() {
            return cached;
        }

        public void setCached(boolean cached) {
            this.cached = cached;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Every field here is a primitive or a String, so the copy shares no mutable state with
         * the source.
         */
        public ChatExtra(ChatExtra source) {
            this.sendTime = source.getSendTime();
            this.url = source.getUrl();
            this.path = source.getPath();
            this.size = source.getSize();
            this.cached = source.isCached();
        }

        public long sendTime;
        public String url;
        public String path;
        public int size;
        public boolean cached;
    }
}
