/*
 * Shows a fixed unknown-message text in place of message content. parseMessage only records
 * whether the sender is the literal "administrator". bindView uses that flag to choose between a
 * full-width tip, placed as the holder's content, and a normal message body, placed as its body
 * view. Both styles take their font and color overrides from the holder's config.
 */
package app.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;

import java.util.ArrayList;
import java.util.List;

public class UnsupportedProvider extends MessageItemProvider<UnsupportedMessage, UnsupportedHolder> {
    public static UnsupportedProvider instance;

    public static UnsupportedProvider getInstance() {
        if (instance == null) {
            instance = new UnsupportedProvider();
        }
        return instance;
    }

    @Override
    public int getItemType() {
        return 100003;
    }

    @Override
    public List<Integer> getMessageTypes() {
        // Empty, so this provider claims no message type code; a new list is returned on each
        // call.
        return new ArrayList<>();
    }

    @Override
    public boolean bindView(UnsupportedHolder holder, UnsupportedMessage item, int position, List<Object> payloads) {
        if (!payloads.isEmpty()) {
            return true;
        }
        // In this config, a zero or null value means the layout's own style is kept.
        final MessageLayoutUI.Properties config = holder.config;
        // Administrator messages appear as a full-width tip through setContentView; all others
        // appear as a message body through setBodyView.
        if (item.isAdministrator()) {
            View itemView = View.inflate(holder.itemView.getContext(), R.layout.app_im_un_supported_tip_item, null);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView chatTips = itemView.findViewById(R.id.chat_tips_tv);
            chatTips.setText(com.blankj.utilcode.util.Utils.getApp().getString(R.string.app_im_message_brief_unknown));
            if (config.getTipsMessageBubble() != null) {
                chatTips.setBackground(config.getTipsMessageBubble());
            }
            if (config.getTipsMessageFontColor() != 0) {
                chatTips.setTextColor(config.getTipsMessageFontColor());
            }
            if (config.getTipsMessageFontSize() != 0) {
                chatTips.setTextSize(config.getTipsMessageFontSize());
            }
            holder.setContentView(itemView);
        } else {
            View itemView = View.inflate(holder.itemView.getContext(), R.layout.app_im_un_supported_text_item, null);
            // Width wraps and height matches the parent here, the reverse of the tip branch.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView msgBody = itemView.findViewById(R.id.msg_body_tv);
            msgBody.setText(com.blankj.utilcode.util.Utils.getApp().getString(R.string.app_im_message_brief_unknown));
            if (config.getChatContextFontSize() != 0) {
                msgBody.setTextSize(config.getChatContextFontSize());
            }
            // Muted items use the muted font color and others the normal one; either color is
            // applied only when it is nonzero.
            if (item.isMuted()) {
                if (config.getMutedChatContentFontColor() != 0){
                    msgBody.setTextColor(config.getMutedChatContentFontColor());
                }
            } else {
                if (config.getChatContentFontColor() != 0) {
                    msgBody.setTextColor(config.getChatContentFontColor());
                }
            }
            holder.setBodyView(itemView);
        }

        return true;
    }

    @Override
    public UnsupportedHolder createViewHolder(ViewGroup parent) {
        return new UnsupportedHolder(createContentView(parent));
    }

    @Override
    public UnsupportedMessage parseMessage(V2TIMMessage message) {
        // Exact string comparison; a null sender yields a non-administrator message because equals
        // is called on the literal.
        if ("administrator".equals(message.getSender())){
            return new UnsupportedMessage(true);
        } else {
            return new UnsupportedMessage(false);
        }
    }
}
