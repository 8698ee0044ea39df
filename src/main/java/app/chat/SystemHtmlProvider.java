/*
 * Renders rich-text system tip messages in the chat list and turns taps on their links into
 * listener callbacks. parseMessage decodes a message's custom element as UTF-8 JSON and keeps only
 * the content string, wrapped in a SystemHtmlMessage. bindView then inflates a text layout, hands
 * that content to RichTextHelper, and installs a link handler that forwards each action to the one
 * SystemHtmlListener held by this provider. The listener is read when a link is tapped, not when
 * the row is bound, so it can be set or replaced after rows are on screen.
 */
package app.chat;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.notify.PelteLorIMSystemTipRichTextNotify;

import app.common.util.ImKeys;
import com.google.gson.Gson;
import richtext.RichTextHelper;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public class SystemHtmlProvider extends MessageItemProvider<SystemHtmlMessage, SystemHtmlHolder> {

    /**
     * Shared by every row this provider binds; while it is null, link taps do nothing. Normally
     * set through setListener.
     */
    public SystemHtmlListener listener;

    /**
     * Created lazily by getInstance; being public and non-final, it can also be assigned directly,
     * which would change what later getInstance calls return.
     */
    public static SystemHtmlProvider instance;

    /**
     * Used by the anonymous link handler in bindView to fetch the provider's current listener at
     * the moment a link is tapped.
     */
    public static SystemHtmlListener getListener(SystemHtmlProvider provider) {
        return provider.listener;
    }

    /**
     * Creates the provider on the first call and returns that same object afterwards, so all
     * callers share a single listener slot.
     */
    public static SystemHtmlProvider getInstance() {
        if (instance == null) {
            instance = new SystemHtmlProvider();
        }
        return instance;
    }

    /**
     * Same value that the SystemHtmlMessage constructor sets as its seat number.
     */
    @Override
    public int getItemType() {
        return 100012;
    }

    /**
     * Claims exactly one message type code; the list from singletonList is immutable, so callers
     * cannot add to it.
     */
    @Override
    public List<Integer> getMessageTypes() {
        return Collections.singletonList(1000015);
    }

    /**
     * Returns true on every path. A bind with payloads changes nothing and keeps the current view;
     * a full bind inflates a new layout every time and replaces the holder's content, so nothing
     * from an earlier bind is reused.
     */
    @Override
    public boolean bindView(SystemHtmlHolder holder, SystemHtmlMessage item, int position, List<Object> payloads) {
        if (!payloads.isEmpty()) {
            return true;
        }
        // Inflated without a parent; the content TextView found here is the only view
        // RichTextHelper receives, together with the item's content string.
        View view = View.inflate(holder.itemView.getContext(), R.layout.app_im_system_html_text_item, null);
        TextView contentTv = view.findViewById(R.id.content);
        // Every link action is forwarded to the listener, if one is set.
        new RichTextHelper(contentTv, item.getContent(), new RichTextHelper.LinkActionListener() {
            @Override
            public void openWebPageWithTitle(String url, String title) {
                // getListener runs on each tap, so a listener set after this row was bound still
                // receives the action, and a null one makes the tap do nothing.
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onLinkOpen(url, title);
                }
            }

            // Routed to onCancel.
            @Override
            public void openActivity() {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void openTaskCenter() {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void openMessageCenter() {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onScroll();
                }
            }

            @Override
            public void openRankings() {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onResume();
                }
            }

            @Override
            public void openWallet() {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onRetry();
                }
            }

            // The long user id from the link goes to onTimeout unchanged.
            @Override
            public void openChatWithUser(long userId) {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onTimeout(userId);
                }
            }

            @Override
            public void openProfilePage() {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onDismiss();
                }
            }

            @Override
            public void openProfileEdit() {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void openUserHomepage(long userId) {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onDurationChanged(userId);
                }
            }

            @Override
            public void openOnlineUsers() {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onDoubleTap();
                }
            }

            @Override
            public void openFriendList() {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onStop();
                }
            }

            @Override
            public void openInvite() {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onRefresh();
                }
            }

            @Override
            public void showRealPersonVerified() {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void showRealPersonRequired() {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onLongPress();
                }
            }

            @Override
            public void openHelpCenter() {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onHide();
                }
            }

            // Unlike the other actions, this one takes no link arguments and instead derives a
            // user id from the bound item's message.
            @Override
            public void openNotice() {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    // Null when the message carries no user id.
                    Long userId = (item.getMessage() == null || TextUtils.isEmpty(item.getMessage().getUserID()))
                            ? null
                            : ImKeys.parseImUserId(item.getMessage().getUserID());
                    // A boxed Long is used so the listener can receive null when there is no user
                    // id; otherwise it gets whatever parseImUserId returns.
                    listener.onUserIdResolved(userId);
                }
            }

            @Override
            public void openMyPage() {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onMessageClick();
                }
            }

            @Override
            public void openGiftPage() {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onSelect();
                }
            }

            // Both link values, the user id and the current nickname, are passed to
            // onAttachmentOpen.
            @Override
            public void setNickname(long userId, String currentNickname) {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onAttachmentOpen(userId, currentNickname);
                }
            }

            @Override
            public void openFamilyApply(long familyId) {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onSeek(familyId);
                }
            }

            // The int task type reaches onTextSizeChanged unchanged.
            @Override
            public void openTaskType(int taskType) {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onTextSizeChanged(taskType);
                }
            }

            @Override
            public void openSearch() {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onCollapse();
                }
            }

            @Override
            public void openCreateFamily() {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onReset();
                }
            }

            @Override
            public void openCharmRank() {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onDeselect();
                }
            }

            @Override
            public void openFamilyHome(long familyId) {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onAvatarClick(familyId);
                }
            }

            @Override
            public void openFamilyMembers(long familyId) {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onBufferUpdate(familyId);
                }
            }

            @Override
            public void openSettingsPage() {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onBuffering();
                }
            }

            // The external URL string is handed to onError as is.
            @Override
            public void openExternalUrlFromListener(String externalUrl) {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onError(externalUrl);
                }
            }

            @Override
            public void openUserProfile(long userId) {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onProgress(userId);
                }
            }

            @Override
            public void openSignIn() {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onExpand();
                }
            }

            // Although it is named like an event, this override is routed like every other action,
            // here to onPause.
            @Override
            public void onTaskCompleted() {
                SystemHtmlListener listener = getListener(SystemHtmlProvider.this);
                if (listener != null) {
                    listener.onPause();
                }
            }
        });
        // Attaches the freshly built view to the holder, replacing whatever it showed before.
        holder.setContentView(view);
        return true;
    }

    @Override
    public SystemHtmlHolder createViewHolder(ViewGroup parent) {
        return new SystemHtmlHolder(createContentView(parent));
    }

    @Override
    public SystemHtmlMessage parseMessage(V2TIMMessage message) {
        return parseRichText(message);
    }

    /**
     * Expects the message to carry a custom element whose bytes are UTF-8 JSON matching the notify
     * class. Only data.content is kept, so any other fields in the payload are dropped. A new Gson
     * is created for each message.
     */
    public final SystemHtmlMessage parseRichText(V2TIMMessage message) {
        PelteLorIMSystemTipRichTextNotify notify = new Gson().fromJson(
                new String(message.getCustomElem().getData(), StandardCharsets.UTF_8),
                PelteLorIMSystemTipRichTextNotify.class
        );
        return new SystemHtmlMessage(notify.getData().getContent());
    }

    /**
     * Replaces the previous listener, and null stops forwarding. Because bindView reads the field
     * at tap time, the change also applies to rows that are already bound.
     */
    public void setListener(SystemHtmlListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the link actions of rich-text system tips. Each of its 32 methods is called by
     * exactly one override in bindView, and that code is the only link between them, not the
     * names: for example, openWallet calls onRetry and openFamilyHome calls onAvatarClick. Calls
     * happen only on a tap, and only while a listener is set.
     */
    public interface SystemHtmlListener {
        void onRetry();
        /**
         * Gets the user id from openUserProfile.
         */
        void onProgress(long userId);
        void onCancel();
        void onStart();
        void onPause();
        void onResume();
        /**
         * Gets the URL from openExternalUrlFromListener.
         */
        void onError(String externalUrl);
        void onComplete();
        void onStop();
        void onReset();
        /**
         * Gets the family id from openFamilyApply.
         */
        void onSeek(long familyId);
        void onBuffering();
        /**
         * Gets the family id from openFamilyMembers.
         */
        void onBufferUpdate(long familyId);
        /**
         * Gets the URL and title from openWebPageWithTitle.
         */
        void onLinkOpen(String url, String title);
        void onExpand();
        void onCollapse();
        /**
         * Gets the task type from openTaskType.
         */
        void onTextSizeChanged(int taskType);
        /**
         * May be null; it comes from openNotice, which reads the id from the item's message.
         */
        void onUserIdResolved(Long userId);
        void onMessageClick();
        /**
         * Gets the user id from openChatWithUser.
         */
        void onTimeout(long userId);
        void onDismiss();
        void onShow();
        /**
         * Gets the user id from openUserHomepage.
         */
        void onDurationChanged(long userId);
        void onRefresh();
        void onHide();
        void onSelect();
        void onDeselect();
        /**
         * Gets the user id and nickname from setNickname.
         */
        void onAttachmentOpen(long userId, String currentNickname);
        /**
         * Gets the family id from openFamilyHome.
         */
        void onAvatarClick(long familyId);
        void onLongPress();
        void onDoubleTap();
        void onScroll();
    }
}
