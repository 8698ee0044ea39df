// Stand-in for Tencent IM SDK's V2TIMConversationManager (not served by any registry): the conversations of the user logged
// in, worked out from the messages the in-process service (V2TIMManager) holds, with unread counts, pins and deletions.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMConversationManager {
    private final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    /** All conversations of the user logged in: pinned first, then by last message, newest first. */
    List<V2TIMConversation> conversations() {
        V2TIMManager im = V2TIMManager.getInstance();
        String me = im.getLoginUser();
        Map<String, V2TIMConversation> byId = new LinkedHashMap<>();
        if (me == null) {
            return new ArrayList<>();
        }
        synchronized (im) {
            Map<String, Long> read = im.readMap(me);
            Map<String, Long> deleted = im.deletedMap(me);
            for (V2TIMMessage m : im.messages) {
                String id = im.conversationIdOf(m, me);
                if (id == null || m.seq <= deleted.getOrDefault(id, 0L)) {
                    continue;
                }
                V2TIMConversation c = byId.get(id);
                if (c == null) {
                    boolean group = m.groupID != null;
                    c = new V2TIMConversation(group ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C,
                            group ? m.groupID : id.substring("c2c_".length()));
                    c.pinned = im.pinnedSet(me).contains(id);
                    byId.put(id, c);
                }
                if (!m.isExcludedFromLastMessage()) {
                    c.lastMessage = m;
                }
                if (!me.equals(m.sender) && !m.isExcludedFromUnreadCount() && m.seq > read.getOrDefault(id, 0L)) {
                    c.unreadCount++;
                }
            }
        }
        List<V2TIMConversation> list = new ArrayList<>(byId.values());
        Collections.sort(list, (a, b) -> {
            if (a.pinned != b.pinned) {
                return a.pinned ? -1 : 1;
            }
            return Long.compare(b.lastMessage == null ? 0 : b.lastMessage.seq, a.lastMessage == null ? 0 : a.lastMessage.seq);
        });
        return list;
    }

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        List<V2TIMConversation> all = conversations();
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(from + count, all.size());
        V2TIMConversationResult result = new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to, to >= all.size());
        V2TIMManager.post(() -> callback.onSuccess(result));
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        for (V2TIMConversation c : conversations()) {
            if (c.conversationID.equals(conversationID)) {
                V2TIMManager.post(() -> callback.onSuccess(c));
                return;
            }
        }
        V2TIMManager.post(() -> callback.onError(6013, "no conversation " + conversationID));
    }

    public int getTotalUnreadMessageCount() {
        int total = 0;
        for (V2TIMConversation c : conversations()) {
            total += c.unreadCount;
        }
        return total;
    }

    /** Hides the conversation and its messages from the user logged in, until a new message comes. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (im) {
            im.deletedMap(String.valueOf(im.getLoginUser())).put(conversationID, im.seq);
        }
        if (callback != null) {
            V2TIMManager.post(callback::onSuccess);
        }
        notifyListeners();
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (im) {
            if (isPinned) {
                im.pinnedSet(String.valueOf(im.getLoginUser())).add(conversationID);
            } else {
                im.pinnedSet(String.valueOf(im.getLoginUser())).remove(conversationID);
            }
        }
        if (callback != null) {
            V2TIMManager.post(callback::onSuccess);
        }
        notifyListeners();
    }

    void markRead(String conversationID, V2TIMCallback callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        synchronized (im) {
            im.readMap(String.valueOf(im.getLoginUser())).put(conversationID, im.seq);
        }
        if (callback != null) {
            V2TIMManager.post(callback::onSuccess);
        }
        notifyListeners();
    }

    void changed(V2TIMMessage message) {
        if (V2TIMManager.getInstance().conversationIdOf(message, V2TIMManager.getInstance().getLoginUser()) != null) {
            notifyListeners();
        }
    }

    private void notifyListeners() {
        List<V2TIMConversation> list = conversations();
        V2TIMManager.post(() -> {
            for (V2TIMConversationListener listener : listeners) {
                listener.onConversationChanged(list);
            }
        });
    }
}
