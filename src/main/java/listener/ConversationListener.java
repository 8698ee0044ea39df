package listener;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/**
 * What the IM layer tells the listeners added through MessageApi.addListener: messages received,
 * sent, read, updated or failed to send, conversation and group changes, and the session ending.
 * A listener overrides only what it needs.
 */
public abstract class ConversationListener {

    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    public void onMessageReceived(V2TIMMessage msg) {
    }

    public void onMessageSent(V2TIMMessage msg) {
    }

    public void onSendError(V2TIMMessage msg, int code, String desc) {
    }

    public void onMessageRead(V2TIMMessage msg) {
    }

    public void onMessageUpdated(V2TIMMessage msg, boolean isChanged, String reason) {
    }

    public void onConversationsUpdated(List<V2TIMConversation> conversationList) {
    }

    public void onGroupDeleted(String groupId) {
    }

    public void onGroupDismissed(String groupId) {
    }

    public void onGroupMuted(String groupId) {
    }

    public void onGroupMemberList(String groupId, List<V2TIMGroupMemberInfo> memberInfoList) {
    }

    public void onMemberJoined(String groupId, V2TIMGroupMemberInfo memberInfo) {
    }

    public void onMemberLeft(String groupId) {
    }

    public void onMemberNameChanged(String groupId, V2TIMGroupMemberInfo memberInfo, String displayName) {
    }

    public void onForcedOffline() {
    }

    public void onSessionExpired() {
    }
}
