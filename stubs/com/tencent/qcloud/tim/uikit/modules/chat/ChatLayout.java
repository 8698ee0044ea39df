// Stand-in for Tencent IM UI kit's chat layout (not served by any registry): the title bar, the message list, the quick
// words row and the input bar of one chat. It shows the chat's last messages, adds each message of the chat that
// arrives (marking it read while open), and sends what it is given through MessageApi, the message showing at once and
// its state when the send ends.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageListGetOption;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.chat.message.ChatInfo;
import app.lantaren.model.LantaRenMessageHelper;
import app.lantaren.model.RoomMemberItem;
import app.resources2.MessageApi;
import chat.BaseChatFragment;
import imui.TitlePosition;
import listener.ConversationListener;

public class ChatLayout extends LinearLayout implements BaseChatFragment {
    private static final int HISTORY_COUNT = 20;

    private final TitleBarLayout titleBar;
    private final MessageLayout messageLayout;
    private final View viewLine;
    private final HorizontalScrollView quickHSL;
    private final LinearLayout quickLL;
    private final InputLayout inputLayout;
    private ChatInfo chatInfo;

    private final ConversationListener chatListener = new ConversationListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (isOfThisChat(msg)) {
                messageLayout.addItem(itemOf(msg));
                MessageApi.markRead(msg, null);
            }
        }
    };

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        messageLayout = new MessageLayout(context);
        addView(messageLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        viewLine = new View(context);
        viewLine.setBackgroundColor(Color.LTGRAY);
        addView(viewLine, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        quickHSL = new HorizontalScrollView(context);
        quickLL = new LinearLayout(context);
        quickHSL.addView(quickLL);
        quickHSL.setVisibility(GONE);
        addView(quickHSL, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inputLayout = new InputLayout(context);
        addView(inputLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Sets the kit's defaults: what the input bar builds is sent in this chat. */
    public void initDefault() {
        inputLayout.setMessageHandler(message -> sendMessage(message, false));
    }

    /** Opens the chat: its title, its last messages, and the messages that arrive while it is open. */
    public void setChatInfo(ChatInfo chatInfo, Activity host) {
        this.chatInfo = chatInfo;
        titleBar.setTitle(chatInfo.getTitle(), TitlePosition.MIDDLE);
        MessageApi.addListener(chatListener);
        ChatManagerKit.getInstance().setCurrentChatProvider(messageLayout);
        ChatManagerKit.getInstance().setCurrentChat(this);
        V2TIMMessageListGetOption option = new V2TIMMessageListGetOption();
        option.setCount(HISTORY_COUNT);
        option.setGetType(1);
        if (chatInfo.getType() == 1) {
            option.setUserID(chatInfo.getPeerId());
        } else {
            option.setGroupID(chatInfo.getPeerId());
        }
        V2TIMManager.getMessageManager().getHistoryMessageList(option, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                if (ChatLayout.this.chatInfo != chatInfo) {
                    return;
                }
                List<RoomMemberItem> older = new ArrayList<>();
                for (V2TIMMessage message : messages) {
                    older.add(itemOf(message));
                }
                Collections.reverse(older);
                messageLayout.addOlderItems(older);
                if (!messages.isEmpty()) {
                    MessageApi.markRead(messages.get(0), null);
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /** Sends the item's message in this chat; a resend (retry) sends the item already shown again. */
    public void sendMessage(RoomMemberItem item, boolean retry) {
        if (chatInfo == null || item.getMessage() == null) {
            return;
        }
        if (!retry) {
            messageLayout.addItem(item);
        }
        boolean single = chatInfo.getType() == 1;
        MessageApi.sendMessage(item.getMessage(), single ? chatInfo.getPeerId() : null, single ? null : chatInfo.getPeerId(),
                new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage message) {
                        messageLayout.refreshItem(item);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        messageLayout.refreshItem(item);
                    }
                });
        if (item.getMessage().getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
            messageLayout.refreshItem(item);
        }
    }

    /** Leaves the chat: no more messages are added. */
    public void exitChat() {
        MessageApi.removeListener(chatListener);
        if (ChatManagerKit.getInstance().getCurrentChatProvider() == messageLayout) {
            ChatManagerKit.getInstance().setCurrentChatProvider(null);
        }
        if (ChatManagerKit.getInstance().getCurrentChat() == this) {
            ChatManagerKit.getInstance().setCurrentChat(null);
        }
        chatInfo = null;
    }

    @Override
    public String getChatId() {
        return chatInfo == null ? null : chatInfo.getPeerId();
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public View getViewLine() {
        return viewLine;
    }

    public HorizontalScrollView getQuickHSL() {
        return quickHSL;
    }

    public LinearLayout getQuickLL() {
        return quickLL;
    }

    private boolean isOfThisChat(V2TIMMessage message) {
        if (chatInfo == null) {
            return false;
        }
        if (chatInfo.getType() == 1) {
            return message.getGroupID() == null && Objects.equals(message.getUserID(), chatInfo.getPeerId());
        }
        return Objects.equals(message.getGroupID(), chatInfo.getPeerId());
    }

    /** The list item of a message, as the app makes it. */
    private static RoomMemberItem itemOf(V2TIMMessage message) {
        return LantaRenMessageHelper.parseRoomMember(message);
    }
}
