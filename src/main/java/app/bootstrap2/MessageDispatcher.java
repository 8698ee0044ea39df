/*
 * An abstract base for instant-messaging work built on the Tencent IM SDK V2 types. Subclasses
 * supply sending, recall, summaries, status lookup and group join or quit, while the base keeps an
 * ordered list of ImEventListener objects. Each notify method passes one event to those listeners.
 * isSpecialMessage builds on the subclass's getMessageStatus. ImListenerAdapter gives empty
 * defaults, so a listener overrides only the callbacks it cares about.
 */
package app.bootstrap2;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageDispatcher {

    /**
     * Each callback here has a matching notify method below that passes its arguments through
     * unchanged.
     */
    public interface ImEventListener {
        void onConversations(List<V2TIMConversation> conversations);

        void onGroupEvent(String message);
        void onMessageEvent(V2TIMMessage message);
        void onMessageChanged(V2TIMMessage message, boolean isSystem, String messageType);
        void onMessageReceived(V2TIMMessage message);
        void onMemberChanged(String groupId, V2TIMGroupMemberInfo memberInfo, String eventType);
        void onMemberInfoChanged(String userId, V2TIMGroupMemberInfo memberInfo);

        void onStringEvent(String event);
        void onTextEvent(String event);

        void onMemberListEvent(String groupId, List<V2TIMGroupMemberInfo> members);
    }

    /**
     * Listeners are called in the order they were added. ArrayList keeps duplicates, so a listener
     * added twice receives every event twice.
     */
    public final List<ImEventListener> listeners = new ArrayList<>();

    /**
     * No null check is made, so a null listener is stored and later throws NullPointerException
     * inside every notify loop.
     */
    public final void addListener(ImEventListener listener) {
        listeners.add(listener);
    }

    // True when the message status is one of 1000025, 1000026 or 1000027
    public final boolean isSpecialMessage(V2TIMMessage message) {
        // A null status gives false. Each comparison uses intValue, so it checks numbers and not
        // Integer object identity. For example, 1000026 gives true, while 1000028 or null gives
        // false.
        Integer status = getMessageStatus(message);
        return status != null
                && (status.intValue() == 1000025 || status.intValue() == 1000026 || status.intValue() == 1000027);
    }


    //-------------------------------------------------------
    // Abstract operations

    public abstract String sendCustomMessage(V2TIMMessage message, String id, String chatMode, V2TIMValueCallback<V2TIMMessage> callback);
    public abstract String sendMessage(V2TIMMessage message, String id, String chatMode, V2TIMValueCallback<V2TIMMessage> callback);

    public abstract CharSequence getMessageSummary(V2TIMMessage message);
    public abstract void recallMessage(V2TIMMessage message, V2TIMCallback callback);
    public abstract boolean isSelfMessage(V2TIMMessage message);
    /**
     * May return null, which isSpecialMessage reads as not special.
     */
    public abstract Integer getMessageStatus(V2TIMMessage message);

    public abstract void joinGroup(String conversationId, V2TIMCallback callback);
    public abstract void quitGroup(String conversationId, V2TIMCallback callback);

    //-------------------------------------------------------
    // Helpers

    public void notifyMessageEvent(V2TIMMessage message) {
        // The loop runs over a snapshot, so a listener that calls addListener during its callback
        // does not cause a ConcurrentModificationException. The newly added listener is first
        // called on the next event.
        List<ImEventListener> copy = new ArrayList<>(listeners);
        for (ImEventListener listener : copy) {
            listener.onMessageEvent(message);
        }
    }

    public void notifyStringEvent(String event) {
        List<ImEventListener> copy = new ArrayList<>(listeners);
        for (ImEventListener listener : copy) {
            listener.onStringEvent(event);
        }
    }

    public void notifyTextEvent(String event) {
        List<ImEventListener> copy = new ArrayList<>(listeners);
        for (ImEventListener listener : copy) {
            listener.onTextEvent(event);
        }
    }

    public void notifyMemberInfoChanged(String userId, V2TIMGroupMemberInfo memberInfo) {
        List<ImEventListener> copy = new ArrayList<>(listeners);
        for (ImEventListener listener : copy) {
            listener.onMemberInfoChanged(userId, memberInfo);
        }
    }

    public void notifyMemberListEvent(String groupId, List<V2TIMGroupMemberInfo> memberInfoList) {
        List<ImEventListener> copy = new ArrayList<>(listeners);
        for (ImEventListener listener : copy) {
            listener.onMemberListEvent(groupId, memberInfoList);
        }
    }

    /**
     * The groupId argument is delivered as the single String parameter of onGroupEvent.
     */
    public void notifyGroupEvent(String groupId) {
        List<ImEventListener> copy = new ArrayList<>(listeners);
        for (ImEventListener listener : copy) {
            listener.onGroupEvent(groupId);
        }
    }

    public void notifyConversations(List<V2TIMConversation> conversations) {
        List<ImEventListener> copy = new ArrayList<>(listeners);
        for (ImEventListener listener : copy) {
            listener.onConversations(conversations);
        }
    }

    public void notifyMessageReceived(V2TIMMessage message) {
        List<ImEventListener> copy = new ArrayList<>(listeners);
        for (ImEventListener listener : copy) {
            listener.onMessageReceived(message);
        }
    }

    /**
     * The isSystem flag and messageType are passed as given; the base applies no rules to them.
     */
    public void notifyMessageChanged(V2TIMMessage message, boolean isSystem, String messageType) {
        List<ImEventListener> copy = new ArrayList<>(listeners);
        for (ImEventListener listener : copy) {
            listener.onMessageChanged(message, isSystem, messageType);
        }
    }

    /**
     * Like the other notify methods, this one does not catch exceptions, so a listener that throws
     * stops delivery to the listeners after it.
     */
    public void notifyMemberChanged(String groupId, V2TIMGroupMemberInfo memberInfo, String eventType) {
        List<ImEventListener> copy = new ArrayList<>(listeners);
        for (ImEventListener listener : copy) {
            listener.onMemberChanged(groupId, memberInfo, eventType);
        }
    }

    //-------------------------------------------------------
    // Listener adapter

    public static abstract class ImListenerAdapter implements MessageDispatcher.ImEventListener {

        /**
         * The class is abstract even though every method here is empty, so it must be subclassed,
         * for example anonymously, before it can be used.
         */
        @Override
        public void onConversations(List<V2TIMConversation> conversations) {
        }

        @Override
        public void onGroupEvent(String message) {
        }

        @Override
        public void onMessageEvent(V2TIMMessage message) {
        }

        @Override
        public void onMessageChanged(V2TIMMessage message, boolean isSystem, String messageType) {
        }

        @Override
        public void onMessageReceived(V2TIMMessage message) {
            // To be overridden if needed
        }

        @Override
        public void onMemberChanged(String groupId, V2TIMGroupMemberInfo memberInfo, String eventType) {
            // To be overridden if needed
        }

        @Override
        public void onMemberInfoChanged(String userId, V2TIMGroupMemberInfo userInfo) {
            // To be overridden if needed
        }

        @Override
        public void onStringEvent(String event) {
            // To be overridden if needed
        }

        @Override
        public void onTextEvent(String event) {
        }

        @Override
        public void onMemberListEvent(String groupId, List<V2TIMGroupMemberInfo> memberInfoList) {
        }

    }
}
