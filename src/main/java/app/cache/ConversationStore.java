package app.cache;

import com.evdarex.datacenter.manager.beans.MessageDelete;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.beans.ChatMessageInfo;
import app.cache2.PelteLorConfigHolder;
import com.evdarex.datacenter.db.entity.TUser;
import app.common.util.ImKeys;
import app.im.ImMessageManager;
import app.event.ExtendInfoListEvent2;
import app.event.FamilyListResult;
import app.event.IndexedValue;
import app.event.IntValueC;
import app.event.ManagerListEvent;
import app.event.ManagerListEvent2;
import app.event.UserListEvent2;
import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserRepository;
import io.reactivex.Single;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The IM conversation cache: the conversations of the user logged in, as the IM service lists them,
 * sorted into all / daShan (the first page: peer wrote, no reply yet; every C2C chat for a user without the Intimacy page) /
 * greet (peer wrote, no reply yet) / intimacy (C2C with a reply) / custom (group) lists, with the total unread count; the listener hears each list again whenever the IM service
 * reports a change.
 */
public class ConversationStore {
    public static volatile ConversationStore instance;

    public static ConversationStore getInstance() {
        if (instance == null) {
            synchronized (ConversationStore.class) {
                if (instance == null) {
                    instance = new ConversationStore();
                }
            }
        }
        return instance;
    }

    public interface ConversationListener {
        void onIntimacyUpdated(ConversationStore store, List<ChatMessageInfo> conversations);

        void onUnreadCountChanged(ConversationStore store, int count);

        void onDaShanUpdated(ConversationStore store, List<ChatMessageInfo> conversations);

        void onConversationsUpdated(ConversationStore store, List<ChatMessageInfo> conversations);

        void onGroupUpdated(ConversationStore store, List<ChatMessageInfo> conversations);
    }

    public ConversationListener listener;
    public List<V2TIMConversation> conversations = new ArrayList<>();
    public List<ChatMessageInfo> all = new ArrayList<>();
    public List<ChatMessageInfo> daShan = new ArrayList<>();
    public List<ChatMessageInfo> greet = new ArrayList<>();
    public List<ChatMessageInfo> intimacy = new ArrayList<>();
    public List<ChatMessageInfo> group = new ArrayList<>();
    public int unreadCount;
    /** Conversation ids whose notifications are turned off. */
    public final Set<String> silenced = Collections.synchronizedSet(new HashSet<>());

    public ConversationStore() {
        V2TIMManager.getConversationManager().addConversationListener(new V2TIMConversationListener() {
            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                refreshAll().subscribe((ok, e) -> { });
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                refreshAll().subscribe((ok, e) -> { });
            }
        });
        // the login and logout are posted on the session's bus, the cached users' changes on UserRepository's
        MqttSessionManager.getInstance().getBus().register(this);
        UserRepository.getInstance().getBus().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(IntValueC event) {
        refreshAll().subscribe((ok, e) -> { });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue event) {
        silenced.clear();
        sort(new ArrayList<>());
    }

    // The cached users, their extend/online/intimacy info and the family info are shown beside the
    // conversations: when one changes, the lists are handed on again.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoMemoryCacheChanged(UserListEvent2 event) {
        sort(conversations);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserExtendInfoMemoryCacheChanged(ExtendInfoListEvent2 event) {
        sort(conversations);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserOnlineInfoMemoryCacheChanged(ManagerListEvent2 event) {
        sort(conversations);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserIntimacyInfoMemoryCacheChanged(ManagerListEvent event) {
        sort(conversations);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPelteLorFamilyInfoChanged(FamilyListResult event) {
        sort(conversations);
    }

    public void setListener(ConversationListener listener) {
        this.listener = listener;
    }

    public Single<Boolean> refreshAll() {
        return Single.<Boolean>create(emitter -> V2TIMManager.getConversationManager().getConversationList(0, Integer.MAX_VALUE,
                new V2TIMValueCallback<V2TIMConversationResult>() {
                    @Override
                    public void onSuccess(V2TIMConversationResult result) {
                        sort(result.getConversationList());
                        emitter.onSuccess(true);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        emitter.onError(new Exception(code + " " + desc));
                    }
                }));
    }

    public synchronized void sort(List<V2TIMConversation> list) {
        String me = V2TIMManager.getInstance().getLoginUser();
        List<ChatMessageInfo> newAll = new ArrayList<>();
        List<ChatMessageInfo> newDaShan = new ArrayList<>();
        List<ChatMessageInfo> newGreet = new ArrayList<>();
        List<ChatMessageInfo> newIntimacy = new ArrayList<>();
        List<ChatMessageInfo> newGroup = new ArrayList<>();
        int unread = 0;
        // Answered chats are kept apart only for a user whose message tab has the Intimacy page, as MessageFragment
        // decides it: message storage off (no config counts as off) and not a woman; anyone else finds them all on the first page.
        com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean config = PelteLorConfigHolder.getInstance().getConfig();
        TUser self = SelfRepository.getInstance().getSelfUser();
        boolean intimacyPage = !(config != null && Boolean.TRUE.equals(config.getMessageStorage())) && !(self != null && self.getGender() == 0);
        for (V2TIMConversation conversation : list) {
            ChatMessageInfo info = toInfo(conversation, me);
            newAll.add(info);
            unread += conversation.getUnreadCount();
            boolean answered = conversation.getLastMessage() == null || (me != null && me.equals(conversation.getLastMessage().getSender()));
            if (conversation.getType() == V2TIMConversation.V2TIM_GROUP) {
                newGroup.add(info);
            } else if (intimacyPage && answered) {
                newIntimacy.add(info);
            } else {
                newDaShan.add(info);
                if (!answered) newGreet.add(info);
            }
        }
        conversations = list;
        all = newAll;
        daShan = newDaShan;
        greet = newGreet;
        intimacy = newIntimacy;
        group = newGroup;
        unreadCount = unread;
        if (listener != null) {
            listener.onConversationsUpdated(this, newAll);
            listener.onDaShanUpdated(this, newDaShan);
            listener.onIntimacyUpdated(this, newIntimacy);
            // the greet screen's list (type 1) hears this one (ListResultC, onGreetConversationsChanged) and loads the greet list
            listener.onGroupUpdated(this, newGreet);
            listener.onUnreadCountChanged(this, unread);
        }
    }

    /**
     * A conversation as the list row shows it: the unread count as its type (the badge), pinned as
     * self, the last message's time and summary (ImMessageManager's); a one-to-one chat carries the partner (the cached
     * user, or one with only the id until the user is loaded) and the intimacy with them (IntimacyCache's, none until it is
     * fetched), a group its family id and name.
     */
    public static ChatMessageInfo toInfo(V2TIMConversation conversation, String me) {
        ChatMessageInfo info = new ChatMessageInfo();
        V2TIMMessage last = conversation.getLastMessage();
        info.setId(conversation.getConversationID());
        info.setType(conversation.getUnreadCount());
        info.setRead(conversation.getUnreadCount() == 0);
        info.setSelf(conversation.isPinned());
        info.setRaw(last);
        if (last != null) {
            // the IM service's time is in seconds, the row's in milliseconds
            info.setTime(last.getTimestamp() * 1000);
            info.setText(ImMessageManager.getInstance().getMessageSummary(last));
        }
        if (conversation.getType() == V2TIMConversation.V2TIM_GROUP) {
            ChatMessageInfo.ChatExtra extra = new ChatMessageInfo.ChatExtra();
            extra.setSendTime(ImKeys.parseImId(conversation.getGroupID()));
            extra.setUrl(conversation.getShowName());
            info.setExtra(extra);
        } else {
            long userId = ImKeys.parseImUserId(conversation.getUserID());
            TUser user = UserInfoCache.getInstance().getUserInfos(Collections.singletonList(userId)).get(0);
            if (user == null) {
                user = new TUser();
                user.setUserId(userId);
            }
            ChatMessageInfo.ChatSender sender = new ChatMessageInfo.ChatSender();
            sender.setUser(user);
            com.evdarex.datacenter.manager.beans.RangeStats intimacy = UserRepository.getInstance().getRecordsNow(Collections.singleton(userId), false).get(0);
            sender.setScore(intimacy == null ? null : intimacy.getRatio());
            info.setSender(sender);
        }
        return info;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public List<ChatMessageInfo> getAllConversations() {
        return all;
    }

    public List<ChatMessageInfo> getDaShanConversations() {
        return daShan;
    }

    public List<ChatMessageInfo> getGreetConversations() {
        return greet;
    }

    public List<ChatMessageInfo> getIntimacyConversations() {
        return intimacy;
    }

    public List<ChatMessageInfo> getGroupConversations() {
        return group;
    }

    /** True when the user logged in has a conversation with this user. */
    public Single<Boolean> isFriend(long userId) {
        return refreshAll().map(ok -> find(ImKeys.buildC2cTopic(userId)) != null);
    }

    /** True when this user's conversation has its notifications turned off. */
    public Single<Boolean> isBlocked(long userId) {
        return Single.just(silenced.contains(ImKeys.buildC2cTopic(userId)));
    }

    public synchronized V2TIMConversation find(String conversationId) {
        for (V2TIMConversation conversation : conversations) {
            if (conversation.getConversationID().equals(conversationId)) {
                return conversation;
            }
        }
        return null;
    }

    public void markAllRead() {
        for (V2TIMConversation conversation : new ArrayList<>(conversations)) {
            if (conversation.getType() == V2TIMConversation.V2TIM_GROUP) {
                V2TIMManager.getMessageManager().markGroupMessageAsRead(conversation.getGroupID(), null);
            } else {
                V2TIMManager.getMessageManager().markC2CMessageAsRead(conversation.getUserID(), null);
            }
        }
    }

    public Single<Boolean> deleteMessage(MessageDelete delete) {
        return deleteConversation("c2c_" + delete.getYou());
    }

    public Single<Boolean> clearConversation(long userId) {
        return deleteConversation(ImKeys.buildC2cTopic(userId));
    }

    public Single<Boolean> deleteConversation(String conversationId) {
        return Single.<Boolean>create(emitter -> V2TIMManager.getConversationManager().deleteConversation(conversationId,
                callback(emitter)));
    }

    public Single<Boolean> setC2CTop(long userId, boolean top) {
        return pin(ImKeys.buildC2cTopic(userId), top);
    }

    public Single<Boolean> setGroupTop(long familyId, boolean top) {
        return pin(ImKeys.buildGroupTopic(familyId), top);
    }

    public Single<Boolean> pin(String conversationId, boolean top) {
        return Single.<Boolean>create(emitter -> V2TIMManager.getConversationManager().pinConversation(conversationId, top,
                callback(emitter)));
    }

    public Single<Boolean> setC2CNotify(long userId, boolean enabled) {
        return setNotify(ImKeys.buildC2cTopic(userId), enabled);
    }

    public Single<Boolean> setGroupNotify(long familyId, boolean enabled) {
        return setNotify(ImKeys.buildGroupTopic(familyId), enabled);
    }

    public Single<Boolean> setNotify(String conversationId, boolean enabled) {
        if (enabled) {
            silenced.remove(conversationId);
        } else {
            silenced.add(conversationId);
        }
        return Single.just(true);
    }

    /** Conversations deleted meanwhile drop out of the lists: they are read again and handed on. */
    public void reportDeletedMessages() {
        refreshAll().subscribe((ok, e) -> { });
    }

    public static V2TIMCallback callback(io.reactivex.SingleEmitter<Boolean> emitter) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                emitter.onSuccess(true);
            }

            @Override
            public void onError(int code, String desc) {
                emitter.onError(new Exception(code + " " + desc));
            }
        };
    }
}
