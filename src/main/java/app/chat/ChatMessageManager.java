/*
 * Turns Tencent IM custom messages into chat list items and renders them, and relays taps and
 * events from many message providers to registered listeners. The constructor gives each provider
 * singleton a callback whose methods copy the listener list and call one MessageListener method on
 * each listener. It then registers the providers into two lookup maps: one keyed by message type
 * for parsing, and one keyed by item type for creating and binding views. parseMessage uses the
 * first map, while createViewHolder and bindItem use the second. All this shared state is filled
 * once, when getInstance is first called.
 */
package app.chat;

import android.util.Pair;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.imsdk.v2.V2TIMMessage;

import app.usermodel.MediaItem;

import chatlist.ChatEntry;
import chat.ChatItem;
import chatlist.ChatItemSource;
import chatlist.ChatViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.config.ActivityNavigator;
import app.im.ImMessageManager;
import app.lantaren.model.RoomMemberItem;
import model.RoomMemberItemUtil;
import app.holder.HolderBase;

/**
 * Serves as the ChatItemSource for the chat list. Every item it creates or binds is a
 * RoomMemberItem, and each view holder it binds must be a HolderBase.
 */
public class ChatMessageManager implements ChatItemSource {
    /**
     * Stays null until the first getInstance call, which builds the manager and wires every
     * provider callback.
     */
    public static ChatMessageManager instance;
    /**
     * Each dispatch iterates over a copy of this list. A listener that adds or removes listeners
     * during its callback therefore does not break the loop, and the change takes effect from the
     * next event. Duplicates are kept, so a listener added twice is called twice per event.
     */
    public final List<MessageListener> listeners = new LinkedList<>();
    /**
     * Keeps every renderer in registration order, duplicates included. onRenderersRefresh resets
     * them from this list, so a renderer that was later replaced in renderersByType is still
     * reset.
     */
    public final List<BaseMessageProvider<?, ?, ?>> renderers = new ArrayList<>();
    /**
     * Maps an item type to a renderer. When a later registration uses the same getItemType value,
     * it replaces the earlier entry here, but both stay in renderers.
     */
    public final Map<Integer, BaseMessageProvider<?, ?, ?>> renderersByType = new HashMap<>();
    /**
     * Maps each message type reported by a provider's getMessageTypes to that provider.
     * parseMessage looks this up, and a later provider that claims the same type wins.
     */
    public final Map<Integer, MessageItemProvider<?, ?>> providersByType = new HashMap<>();

    /**
     * Listeners are attached to the provider singletons before registration, so callbacks already
     * route through this instance once items exist. UserCardProvider and IllegalTextProvider are
     * registered only as renderers. They never enter providersByType and are reached only through
     * findItem and createItem.
     */
    public ChatMessageManager() {
        CustomMessageProvider.getInstance().setListener(new CustomMessageProvider.MessageActionListener() {
            // The listener method each callback fires comes from the code, not from matching
            // names. Here a recharge click calls onMessageSent with the userId.
            @Override
            public void onRechargeClick(Long userId) {
                // The snapshot copy means a listener removed during this loop still receives the
                // current event.
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onMessageSent(userId);
                }
            }

            // A gift click is relayed as onLoginSuccess. GiftReceivedProvider.onSendGift and
            // SystemHtmlProvider.onCancel also fire that same listener method.
            @Override
            public void onGiftClick() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onLoginSuccess();
                }
            }

            @Override
            public void onMissionClick() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onDisconnected();
                }
            }
        });
        // The method reference works because the TextMessageProvider callback takes no arguments.
        // It fires onRefresh on every listener.
        TextMessageProvider.getInstance().setListener(this::notifyRefresh);
        IMCallStateProvider.getInstance().setListener(new IMCallStateProvider.CallActionListener() {
            // A redial carries the callId into onMessageCount, and a cancel carries it into
            // onUnreadCount (next callback).
            @Override
            public void onCallRedial(long callId) {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onMessageCount(callId);
                }
            }

            @Override
            public void onCallCanceled(long callId) {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onUnreadCount(callId);
                }
            }
        });
        // The two TaskRewardAdapter callbacks fire onKickedOffline and onConnected, with no
        // arguments passed along.
        TaskRewardAdapter.getInstance().setListener(new TaskRewardAdapter.TaskRewardListener() {
            @Override
            public void onCompleteInfoClick() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onKickedOffline();
                }
            }

            @Override
            public void onIncomeClick() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onConnected();
                }
            }
        });
        GiftReceivedProvider.getInstance().setListener(new GiftReceivedProvider.GiftCardListener() {
            @Override
            public void onSendGift() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onLoginSuccess();
                }
            }

            @Override
            public void onLookIncome() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onConnected();
                }
            }
        });
        // dispatchNewMessage takes four values (a long, two ints and a boolean), which must match
        // the GiftMessageAdapter listener. They are passed unchanged to onNewMessageBatch.
        GiftMessageAdapter.getInstance().setListener(this::dispatchNewMessage);
        // Each MomentNoticeProvider click id is passed straight through to onConversationRead.
        MomentNoticeProvider.getInstance().setClickListener(this::dispatchMessageRead);
        // Nearly every SystemHtmlProvider callback fans out to exactly one MessageListener method,
        // and argument values are passed through unchanged. onScroll is the only callback that
        // does not notify listeners.
        SystemHtmlProvider.getInstance().setListener(new SystemHtmlProvider.SystemHtmlListener() {
            @Override
            public void onRetry() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onConnected();
                }
            }

            @Override
            public void onComplete() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onGroupUpdated();
                }
            }

            @Override
            public void onStop() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onFriendUpdated();
                }
            }

            @Override
            public void onReset() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onConversationUpdated();
                }
            }

            @Override
            public void onProgress(long targetValue) {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onMessageDeleted(targetValue);
                }
            }

            @Override
            public void onCancel() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onLoginSuccess();
                }
            }

            @Override
            public void onStart() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onRefresh();
                }
            }

            @Override
            public void onPause() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onDisconnected();
                }
            }

            @Override
            public void onResume() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onKickedOffline();
                }
            }

            // The string argument is forwarded as the text of onReceiveText.
            @Override
            public void onError(String url) {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onReceiveText(url);
                }
            }

            @Override
            public void onSeek(long targetValue) {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onMessageRevoked(targetValue);
                }
            }

            @Override
            public void onBuffering() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onSyncStart();
                }
            }

            // The long value is passed as the id argument of onMessageRead, with no conversion.
            @Override
            public void onBufferUpdate(long bufferPercent) {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onMessageRead(bufferPercent);
                }
            }

            @Override
            public void onLinkOpen(String url, String title) {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onCustomData(url, title);
                }
            }

            @Override
            public void onExpand() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onUnreadChanged();
                }
            }

            @Override
            public void onCollapse() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onNewConversation();
                }
            }

            // The int is forwarded unchanged as the onSyncProgress value, so a value of 150
            // arrives as 150.
            @Override
            public void onTextSizeChanged(int scaleX100) {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onSyncProgress(scaleX100);
                }
            }

            @Override
            public void onUserIdResolved(Long userId) {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onMessageSent(userId);
                }
            }

            @Override
            public void onMessageClick() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onSyncFinished();
                }
            }

            @Override
            public void onTimeout(long timeoutMs) {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onMessageReceived(timeoutMs);
                }
            }

            @Override
            public void onDismiss() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onNetworkChanged();
                }
            }

            @Override
            public void onShow() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onTyping();
                }
            }

            @Override
            public void onDurationChanged(long read) {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onReadReceipt(read);
                }
            }

            @Override
            public void onRefresh() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onForeground();
                }
            }

            @Override
            public void onHide() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onFinish();
                }
            }

            @Override
            public void onSelect() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onLogout();
                }
            }

            @Override
            public void onDeselect() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onGroupDismissed();
                }
            }

            // Both arguments keep their order. The long becomes the group id of onMemberChanged
            // and the string becomes its member id.
            @Override
            public void onAttachmentOpen(long groupId, String userId) {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onMemberChanged(groupId, userId);
                }
            }

            @Override
            public void onAvatarClick(long userId) {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onMessageEdited(userId);
                }
            }

            @Override
            public void onLongPress() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onInit();
                }
            }

            @Override
            public void onDoubleTap() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onClear();
                }
            }

            // This callback opens the violation user list on whichever activity ActivityUtils
            // reports as topmost, and listeners hear nothing.
            @Override
            public void onScroll() {
                ActivityNavigator.getInstance().openViolationUserList(ActivityUtils.getTopActivity());
            }
        });
        TaskRewardProvider.getInstance().setListener(new TaskRewardProvider.TaskRewardListener() {
            @Override
            public void onCertifyClick() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onRefresh();
                }
            }

            @Override
            public void onTaskClick() {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onDisconnected();
                }
            }
        });
        // onSendGift passes all four values, in order, to onPageLoaded. onAvatarClick sends its id
        // to onMessageDeleted.
        GroupGiftProvider.getInstance().setListener(new GroupGiftProvider.GroupGiftListener() {
            @Override
            public void onAvatarClick(long messageId) {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onMessageDeleted(messageId);
                }
            }

            @Override
            public void onSendGift(long groupId, long beforeMs, int pageIndex, boolean atMe) {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onPageLoaded(groupId, beforeMs, pageIndex, atMe);
                }
            }
        });
        // The raw list lets provider singletons of different generic types share one list. Every
        // entry must still be a MessageItemProvider, because registerProviders loops over the
        // entries as that type. Order matters: when two entries report the same message or item
        // type, the later entry replaces the earlier one in the maps.
        List providers = new ArrayList<>();
        providers.add(CustomMessageProvider.getInstance());
        providers.add(UnsupportedProvider.getInstance());
        providers.add(IMCallStateProvider.getInstance());
        providers.add(TaskRewardAdapter.getInstance());
        providers.add(GiftMessageAdapter.getInstance());
        providers.add(GiftReceivedProvider.getInstance());
        providers.add(MomentNoticeProvider.getInstance());
        providers.add(AudioMessageProvider.getInstance());
        providers.add(SystemHtmlProvider.getInstance());
        providers.add(TaskRewardProvider.getInstance());
        providers.add(TextMessageProvider.getInstance());
        providers.add(GroupGiftProvider.getInstance());
        providers.add(StickerMessageProvider.getInstance());
        providers.add(GreetingImageProvider.getInstance());
        providers.add(GroupMuteProvider.getInstance());
        registerProviders(providers);
        // UserCardProvider is wired after the main registration, but it is added only as a
        // renderer (below), so its parse path is used by findItem alone.
        UserCardProvider.getInstance().setListener(new UserCardProvider.CardListener() {
            @Override
            public void onCardClick(long messageId) {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onMessageDeleted(messageId);
                }
            }

            @Override
            public void onAlbumClick(long messageId) {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onMessageLoaded(messageId);
                }
            }

            // The media list, group id and page index are handed to onHistoryLoaded in that order.
            @Override
            public void onPhotosVisible(List<MediaItem> mediaItemList, long groupId, int pageIndex) {
                List<MessageListener> snapshot = new ArrayList<>(listeners);
                for (MessageListener listener : snapshot) {
                    listener.onHistoryLoaded(mediaItemList, groupId, pageIndex);
                }
            }
        });
        // Registered one at a time as single-element lists. Each renderer is still appended to
        // renderers and keyed by its getItemType.
        registerRenderers(Collections.singletonList(UserCardProvider.getInstance()));
        registerRenderers(Collections.singletonList(IllegalTextProvider.getInstance()));
    }

    /**
     * The first call runs the whole constructor, which sets provider listeners and fills the maps.
     * Later calls return the same object.
     */
    public static ChatMessageManager getInstance() {
        if (instance == null) {
            instance = new ChatMessageManager();
        }
        return instance;
    }

    /**
     * A listener added during a dispatch is not called for the event that is already being
     * delivered.
     */
    public void addListener(MessageListener listener) {
        listeners.add(listener);
    }

    /**
     * This removes the first matching occurrence only, so a listener added twice needs two calls
     * to be fully removed.
     */
    public void removeListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Serves as the TextMessageProvider callback and fires onRefresh on a snapshot of the
     * listeners.
     */
    private void notifyRefresh() {
        List<MessageListener> snapshot = new ArrayList<>(listeners);
        for (MessageListener listener : snapshot) {
            listener.onRefresh();
        }
    }

    private void dispatchNewMessage(long userId, int type, int position, boolean forward) {
        List<MessageListener> snapshot = new ArrayList<>(listeners);
        for (MessageListener listener : snapshot) {
            listener.onNewMessageBatch(userId, type, position, forward);
        }
    }

    private void dispatchMessageRead(long id) {
        List<MessageListener> snapshot = new ArrayList<>(listeners);
        for (MessageListener listener : snapshot) {
            listener.onConversationRead(id);
        }
    }

    /**
     * Returns false to signal that the pair was not handled. That happens if the holder is not a
     * HolderBase, if the item is not a RoomMemberItem, or if no renderer is registered for the
     * item's getSeatNo value. The seat number is used as the item-type key: an item with getSeatNo
     * 5 is bound by the renderer whose getItemType is 5. The raw cast allows passing the concrete
     * holder and item past the wildcard generics.
     */
    @Override
    public boolean bindItem(ChatViewHolder holder, ChatItem item, int position, List<Object> payloads) {
        if (!(holder instanceof HolderBase) || !(item instanceof RoomMemberItem)) {
            return false;
        }
        HolderBase typedHolder = (HolderBase) holder;
        RoomMemberItem entry = (RoomMemberItem) item;
        BaseMessageProvider<?, ?, ?> renderer = renderersByType.get(entry.getSeatNo());
        if (renderer == null) {
            return false;
        }
        return ((BaseMessageProvider) renderer).bindView(typedHolder, entry, position, payloads);
    }

    /**
     * The entry list is always empty and immutable, so this source contributes no fixed entries.
     */
    @Override
    public List<ChatEntry> getEntries() {
        return Collections.emptyList();
    }

    /**
     * Packs the two ids into a Pair, user id first, and lets UserCardProvider build the item from
     * it.
     */
    @Override
    public RoomMemberItem findItem(long userId, long messageId) {
        return UserCardProvider.getInstance().parseMessage(new Pair<Long, Long>(userId, messageId));
    }

    /**
     * Every message goes through IllegalTextProvider here, whatever its element type. Its result
     * gets the same summary payload and message binding that parseMessage applies, so the returned
     * item must be non-null.
     */
    @Override
    public RoomMemberItem createItem(V2TIMMessage message) {
        RoomMemberItem item = IllegalTextProvider.getInstance().parseMessage(message);
        item.setPayload(ImMessageManager.getInstance().getMessageSummary(message));
        RoomMemberItemUtil.bindMessage(item, message);
        return item;
    }

    /**
     * Only custom elements are handled, and any other element type yields null. The status value
     * from ImMessageManager picks the provider; a null status also yields null. If no provider is
     * registered for that value, or the provider returns null, UnsupportedProvider builds the item
     * instead. For example, a custom message whose status is 7, with no provider registered for 7,
     * becomes an UnsupportedProvider item. Both paths then receive the payload summary and the
     * message binding.
     */
    @Override
    public ChatItem parseMessage(V2TIMMessage message) {
        if (message.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return null;
        }
        Integer seatNo = ImMessageManager.getInstance().getMessageStatus(message);
        if (seatNo == null) {
            return null;
        }
        MessageItemProvider<?, ?> provider = providersByType.get(seatNo);
        RoomMemberItem item = null;
        if (provider != null) {
            item = provider.parseMessage(message);
        }
        if (item == null) {
            item = UnsupportedProvider.getInstance().parseMessage(message);
        }
        // The summary and the binding are applied after the fallback choice, so supported and
        // unsupported items end up carrying the same fields.
        item.setPayload(ImMessageManager.getInstance().getMessageSummary(message));
        RoomMemberItemUtil.bindMessage(item, message);
        return item;
    }

    /**
     * Returns null when the parent is null or when no renderer is registered for the type.
     * Otherwise the renderer whose getItemType equals the type creates the holder.
     */
    @Override
    public ChatViewHolder createViewHolder(ViewGroup parent, int type) {
        if (parent == null) {
            return null;
        }
        BaseMessageProvider<?, ?, ?> renderer = renderersByType.get(type);
        if (renderer == null) {
            return null;
        }
        return renderer.createViewHolder(parent);
    }

    /**
     * Iterates the renderers list rather than the map, so every registered renderer is reset in
     * registration order, including ones whose map slot was overwritten.
     */
    @Override
    public void onRenderersRefresh() {
        for (BaseMessageProvider<?, ?, ?> renderer : renderers) {
            renderer.onReset();
        }
    }

    /**
     * Calls registerRenderers first, so every provider is also stored as a renderer. A provider
     * that reports several message types appears once in renderers but under each of its types in
     * providersByType. Registering the same provider twice adds it to renderers twice.
     */
    public final void registerProviders(List<? extends MessageItemProvider<?, ?>> list) {
        registerRenderers(list);
        for (MessageItemProvider<?, ?> provider : list) {
            for (Integer seatNo : provider.getMessageTypes()) {
                providersByType.put(seatNo, provider);
            }
        }
    }

    /**
     * Appends to the list before filling the map. A renderer reusing an existing item type takes
     * over that map entry, while the earlier renderer stays in the list.
     */
    public final void registerRenderers(List<? extends BaseMessageProvider<?, ?, ?>> list) {
        renderers.addAll(list);
        for (BaseMessageProvider<?, ?, ?> renderer : list) {
            renderersByType.put(renderer.getItemType(), renderer);
        }
    }

    /**
     * Implementers must supply every method. Which event triggers each one is fixed by the
     * constructor wiring, not by the method names.
     */
    public interface MessageListener {
        void onMessageRead(long messageId);

        void onNewMessageBatch(long groupId, int memberCount, int unreadCount, boolean atMe);

        /**
         * Fired by notifyRefresh, by SystemHtmlProvider.onStart and by
         * TaskRewardProvider.onCertifyClick.
         */
        void onRefresh();

        void onReceiveText(String text);

        void onGroupUpdated();

        void onMemberChanged(long groupId, String memberId);

        void onFriendUpdated();

        void onCustomData(String key, String value);

        void onUnreadChanged();

        void onGroupDismissed();

        void onHistoryLoaded(List<MediaItem> mediaItemList, long groupId, int pageIndex);

        void onConversationRead(long conversationId);

        /**
         * Fired by SystemHtmlProvider.onProgress, GroupGiftProvider.onAvatarClick and
         * UserCardProvider.onCardClick, each passing its long value through.
         */
        void onMessageDeleted(long messageId);

        void onMessageRevoked(long messageId);

        void onMessageEdited(long messageId);

        void onInit();

        void onClear();

        void onMessageLoaded(long messageId);

        void onPageLoaded(long groupId, long beforeMs, int pageIndex, boolean atMe);

        void onNetworkChanged();

        void onMessageReceived(long messageId);

        /**
         * The only id taken as a boxed Long. It carries the userId from onRechargeClick and
         * onUserIdResolved.
         */
        void onMessageSent(Long messageId);

        void onMessageCount(long extraData);

        void onUnreadCount(long extraData);

        void onConversationUpdated();

        /**
         * Fired by onGiftClick, GiftReceivedProvider.onSendGift and SystemHtmlProvider.onCancel.
         */
        void onLoginSuccess();

        void onLogout();

        void onKickedOffline();

        void onFinish();

        /**
         * Fired by onIncomeClick, onLookIncome and SystemHtmlProvider.onRetry.
         */
        void onConnected();

        /**
         * Fired by onMissionClick, SystemHtmlProvider.onPause and TaskRewardProvider.onTaskClick.
         */
        void onDisconnected();

        void onSyncStart();

        void onSyncFinished();

        void onSyncProgress(int progress);

        void onTyping();

        void onReadReceipt(long readReceiptCount);

        void onForeground();

        void onNewConversation();
    }
}
