// Stand-in for Tencent IM SDK's V2TIMMessageManager (not served by any registry): makes messages, stores what is sent in the
// in-process service (V2TIMManager), hands each to the listeners of the user it reaches, and pages history back.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();
    private final Random random = new Random();

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMTextElem elem = new V2TIMTextElem();
        elem.setText(text);
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, elem);
    }

    /** A text message that mentions the given group members (their ids, or the all-members marker). */
    public V2TIMMessage createTextAtMessage(String text, List<String> atUserList) {
        V2TIMMessage message = createTextMessage(text);
        if (atUserList != null) {
            message.groupAtUserList.addAll(atUserList);
        }
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMCustomElem elem = new V2TIMCustomElem();
        elem.setData(data);
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, elem);
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMMessage message = createCustomMessage(data);
        message.getCustomElem().setDescription(description);
        message.getCustomElem().setExtension(extension);
        return message;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMImageElem elem = new V2TIMImageElem();
        elem.setPath(imagePath);
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, elem);
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMSoundElem elem = new V2TIMSoundElem();
        elem.setPath(soundPath);
        elem.setDuration(duration);
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND, elem);
    }

    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        V2TIMFaceElem elem = new V2TIMFaceElem();
        elem.setIndex(index);
        elem.setData(data);
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_FACE, elem);
    }

    /** Sends as the user logged in: stored, then handed to the listeners of whoever it reaches. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        return send(V2TIMManager.getInstance().getLoginUser(), message, receiver, groupID, priority, offlinePushInfo, callback);
    }

    /** What the other side's client does when its user sends to this one (this process holds both ends of a chat). */
    public String sendMessageAs(String sender, V2TIMMessage message, String receiver, String groupID) {
        return send(sender, message, receiver, groupID, 0, null, null);
    }

    /** What the server sends in a user's name: it reaches the receiver, and the sender's own client too (synced to it). */
    public String sendMessageByServer(String sender, V2TIMMessage message, String receiver) {
        return sendMessageByServer(sender, message, receiver, null);
    }

    /** As above, to a user or (groupID) into a group. */
    public String sendMessageByServer(String sender, V2TIMMessage message, String receiver, String groupID) {
        String id = send(sender, message, receiver, groupID, 0, null, null);
        if (id != null && sender.equals(V2TIMManager.getInstance().getLoginUser())) {
            V2TIMManager.post(() -> {
                for (V2TIMAdvancedMsgListener listener : listeners) {
                    listener.onRecvNewMessage(message);
                }
            });
        }
        return id;
    }

    private String send(String sender, V2TIMMessage message, String receiver, String groupID, int priority,
                        V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        if (sender == null) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            if (callback != null) {
                V2TIMManager.post(() -> callback.onError(6014, "not logged in"));
            }
            return null;
        }
        if ((receiver == null || receiver.isEmpty()) && (groupID == null || groupID.isEmpty())) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            if (callback != null) {
                V2TIMManager.post(() -> callback.onError(6017, "no receiver"));
            }
            return null;
        }
        synchronized (im) {
            message.seq = ++im.seq;
            message.msgID = sender + "-" + message.seq;
            message.random = random.nextInt() & 0x7fffffffL;
            message.timestamp = System.currentTimeMillis() / 1000;
            message.sender = sender;
            boolean group = groupID != null && !groupID.isEmpty();
            message.receiver = group ? null : receiver;
            message.groupID = group ? groupID : null;
            message.priority = priority;
            message.offlinePushInfo = offlinePushInfo;
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
            im.messages.add(message);
            // The sender has read what they sent
            im.readMap(sender).put(im.conversationIdOf(message, sender), message.seq);
        }
        if (callback != null) {
            V2TIMManager.post(() -> callback.onSuccess(message));
        }
        String me = im.getLoginUser();
        if (me != null && !me.equals(sender) && im.conversationIdOf(message, me) != null) {
            V2TIMManager.post(() -> {
                for (V2TIMAdvancedMsgListener listener : listeners) {
                    listener.onRecvNewMessage(message);
                }
            });
        }
        V2TIMManager.getConversationManager().changed(message);
        return message.msgID;
    }

    public void revokeMessage(V2TIMMessage message, V2TIMCallback callback) {
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
        if (callback != null) {
            V2TIMManager.post(callback::onSuccess);
        }
        V2TIMManager.post(() -> {
            for (V2TIMAdvancedMsgListener listener : listeners) {
                listener.onRecvMessageRevoked(message.msgID);
            }
        });
        V2TIMManager.getConversationManager().changed(message);
    }

    /**
     * The messages of one conversation of the user logged in, newest first, older (type 1) or newer (type 2) than
     * lastMsg, count at most.
     */
    public void getHistoryMessageList(V2TIMMessageListGetOption option, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        String me = im.getLoginUser();
        String wanted = option.groupID != null ? "group_" + option.groupID : "c2c_" + option.userID;
        List<V2TIMMessage> result = new ArrayList<>();
        synchronized (im) {
            long deleted = im.deletedMap(String.valueOf(me)).getOrDefault(wanted, 0L);
            List<V2TIMMessage> all = new ArrayList<>(im.messages);
            Collections.reverse(all);
            for (V2TIMMessage m : all) {
                if (m.seq <= deleted || !wanted.equals(im.conversationIdOf(m, me))) {
                    continue;
                }
                if (option.lastMsg != null) {
                    boolean older = option.getType != V2TIMMessageListGetOption.V2TIM_GET_CLOUD_NEWER_MSG;
                    if (older ? m.seq >= option.lastMsg.seq : m.seq <= option.lastMsg.seq) {
                        continue;
                    }
                }
                result.add(m);
            }
            if (option.getType == V2TIMMessageListGetOption.V2TIM_GET_CLOUD_NEWER_MSG) {
                // the newer page is the one right after lastMsg
                Collections.reverse(result);
                result = new ArrayList<>(result.subList(0, Math.min(option.count, result.size())));
                Collections.reverse(result);
            } else {
                result = new ArrayList<>(result.subList(0, Math.min(option.count, result.size())));
            }
        }
        List<V2TIMMessage> page = result;
        V2TIMManager.post(() -> callback.onSuccess(page));
    }

    /** What the service's REST API tells a server (its roam-message query): how many one-to-one messages one user sent another. */
    public int countMessagesByServer(String sender, String receiver) {
        V2TIMManager im = V2TIMManager.getInstance();
        int count = 0;
        synchronized (im) {
            for (V2TIMMessage m : im.messages) {
                if (m.groupID == null && sender.equals(m.sender) && receiver.equals(m.receiver)) {
                    count++;
                }
            }
        }
        return count;
    }

    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager im = V2TIMManager.getInstance();
        List<V2TIMMessage> found = new ArrayList<>();
        synchronized (im) {
            for (V2TIMMessage m : im.messages) {
                if (messageIDList.contains(m.msgID)) {
                    found.add(m);
                }
            }
        }
        V2TIMManager.post(() -> callback.onSuccess(found));
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMManager.getConversationManager().markRead("c2c_" + userID, callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        V2TIMManager.getConversationManager().markRead("group_" + groupID, callback);
    }
}
