// Stand-in for Tencent IM SDK's V2TIMManager (not served by any registry): an IM service inside this process. It keeps the
// user logged in, every message sent (for every user), group members and each user's unread counts, pins and deletions.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();
    private static final V2TIMOfflinePushManager OFFLINE_PUSH_MANAGER = new V2TIMOfflinePushManager();

    // The service's store, shared by every user of the process
    final List<V2TIMMessage> messages = new ArrayList<>();
    final Map<String, Set<String>> groupMembers = new HashMap<>();
    /** user -> conversation id -> seq of the last message the user has read */
    final Map<String, Map<String, Long>> readUpTo = new HashMap<>();
    /** user -> conversation id -> seq up to which the user deleted the conversation */
    final Map<String, Map<String, Long>> deletedUpTo = new HashMap<>();
    final Map<String, Set<String>> pinned = new HashMap<>();
    long seq;

    private final List<V2TIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();

    private String loginUser;
    private int loginStatus = V2TIM_STATUS_LOGOUT;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return OFFLINE_PUSH_MANAGER;
    }

    public synchronized void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty()) {
            if (callback != null) {
                post(() -> callback.onError(6017, "invalid userID"));
            }
            return;
        }
        loginUser = userID;
        loginStatus = V2TIM_STATUS_LOGINED;
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    public synchronized void logout(V2TIMCallback callback) {
        loginUser = null;
        loginStatus = V2TIM_STATUS_LOGOUT;
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public synchronized int getLoginStatus() {
        return loginStatus;
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        if (listener != null && !groupListeners.contains(listener)) {
            groupListeners.add(listener);
        }
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        groupListeners.remove(listener);
    }

    /** Joining a group the user is already in answers error 10013, as the service does. */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        boolean added;
        synchronized (this) {
            if (loginUser == null || groupID == null) {
                post(() -> callback.onError(6014, "not logged in"));
                return;
            }
            added = members(groupID).add(loginUser);
        }
        if (added) {
            V2TIMGroupMemberInfo member = new V2TIMGroupMemberInfo(getLoginUser());
            post(callback::onSuccess);
            post(() -> {
                for (V2TIMGroupListener listener : groupListeners) {
                    listener.onMemberEnter(groupID, Collections.singletonList(member));
                }
            });
        } else {
            post(() -> callback.onError(10013, "already a group member"));
        }
    }

    /** What the server does through the service's REST API: puts a user in a group (no member-enter event is sent). */
    public synchronized void addGroupMemberByServer(String groupID, String userID) {
        members(groupID).add(userID);
    }

    /** What the server does through the service's REST API: dismisses a group; a member logged in here is told (onGroupDismissed). */
    public void dismissGroupByServer(String groupID, String opUserID) {
        boolean member;
        synchronized (this) {
            Set<String> members = groupMembers.remove(groupID);
            member = members != null && members.contains(loginUser);
        }
        if (member) {
            post(() -> {
                for (V2TIMGroupListener listener : groupListeners) {
                    listener.onGroupDismissed(groupID, new V2TIMGroupMemberInfo(opUserID));
                }
            });
        }
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        boolean removed;
        synchronized (this) {
            removed = loginUser != null && members(groupID).remove(loginUser);
        }
        if (removed) {
            post(() -> {
                for (V2TIMGroupListener listener : groupListeners) {
                    listener.onQuitFromGroup(groupID);
                }
            });
        }
        if (callback != null) {
            if (removed) {
                post(callback::onSuccess);
            } else {
                post(() -> callback.onError(10007, "not a group member"));
            }
        }
    }

    synchronized Set<String> members(String groupID) {
        return groupMembers.computeIfAbsent(groupID, k -> new LinkedHashSet<>());
    }

    synchronized Map<String, Long> readMap(String user) {
        return readUpTo.computeIfAbsent(user, k -> new HashMap<>());
    }

    synchronized Map<String, Long> deletedMap(String user) {
        return deletedUpTo.computeIfAbsent(user, k -> new HashMap<>());
    }

    synchronized Set<String> pinnedSet(String user) {
        return pinned.computeIfAbsent(user, k -> new HashSet<>());
    }

    /** The id of the conversation a message belongs to, seen by the given user; null if it is none of theirs. */
    synchronized String conversationIdOf(V2TIMMessage message, String user) {
        if (user == null) {
            return null;
        }
        if (message.groupID != null) {
            return user.equals(message.sender) || members(message.groupID).contains(user) ? "group_" + message.groupID : null;
        }
        if (user.equals(message.sender)) {
            return "c2c_" + message.receiver;
        }
        return user.equals(message.receiver) ? "c2c_" + message.sender : null;
    }

    /** Callbacks come on the main thread, as the service gives them. */
    static void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
