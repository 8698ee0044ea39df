package im;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes what the IM service reports (new messages, members entering a group, leaving a group, a
 * group dismissed) on to the listeners added.
 */
public class ImEventCenter {

    /** A listener overrides only what it needs. */
    public abstract static class Listener {
        public void onNewMessage(V2TIMMessage message) {
        }

        public void onGroupDismissed(String groupId, V2TIMGroupMemberInfo opUser) {
        }

        public void onMemberEnter(String groupId, List<V2TIMGroupMemberInfo> members) {
        }

        public void onQuitFromGroup(String groupId) {
        }
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public ImEventCenter() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                for (Listener listener : listeners) {
                    listener.onNewMessage(msg);
                }
            }
        });
        V2TIMManager.getInstance().addGroupListener(new V2TIMGroupListener() {
            @Override
            public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
                for (Listener listener : listeners) {
                    listener.onMemberEnter(groupID, memberList);
                }
            }

            @Override
            public void onQuitFromGroup(String groupID) {
                for (Listener listener : listeners) {
                    listener.onQuitFromGroup(groupID);
                }
            }

            @Override
            public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
                for (Listener listener : listeners) {
                    listener.onGroupDismissed(groupID, opUser);
                }
            }
        });
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
