/*
 * Binds one conversation row in a compact form: it highlights pinned rows, shows the avatar and
 * title, blanks both text lines and shows an unread badge. The adapter held by
 * ConversationViewHolder supplies optional text sizes, so setAdapter must have run before bind.
 */
package app.conversation2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationIconView;

import app.resources2.ColorIds;
import app.resources2.ViewIds;

import chat.model.ConversationInfo;

public class ConversationSimpleViewHolder extends ConversationViewHolder {
    public ConversationIconView avatar;
    public TextView draftText;
    public TextView nameText;
    public TextView messageText;
    public LinearLayout rowLayout;
    public TextView unreadBadge;

    public ConversationSimpleViewHolder(View view) {
        super(view);

        // Views are looked up by id in the row layout. draftText takes the conversationMessage
        // view and messageText the conversationTime view, and the text sizes applied in bind
        // follow that mapping.
        this.rowLayout = (LinearLayout) view.findViewById(ViewIds.conversationRow);
        this.avatar = (ConversationIconView) view.findViewById(ViewIds.conversationAvatar);
        this.nameText = (TextView) view.findViewById(ViewIds.conversationTitle);
        this.draftText = (TextView) view.findViewById(ViewIds.conversationMessage);
        this.messageText = (TextView) view.findViewById(ViewIds.conversationTime);
        this.unreadBadge = (TextView) view.findViewById(ViewIds.conversationUnread);
    }

    @Override
    public void bind(ConversationInfo conversationInfo, int i) {
        // Pinned conversations (isTop) get the selected color. -1 is opaque white as an ARGB int,
        // which also resets a recycled row that was pinned before.
        if (conversationInfo.isTop()) {
            this.rowLayout.setBackgroundColor(this.rootView.getResources().getColor(ColorIds.selectedBackground));
        } else {
            this.rowLayout.setBackgroundColor(-1);
        }
        this.avatar.setConversation(conversationInfo);
        this.nameText.setText(conversationInfo.getTitle());
        // Both text lines are cleared on every bind, so a recycled row never keeps another
        // conversation's text.
        this.draftText.setText("");
        this.messageText.setText("");
        // The badge shows the exact count up to 99 and "99+" above it: 5 gives "5" and 150 gives
        // "99+". With no unread messages the badge is hidden (visibility 8 is GONE, 0 is VISIBLE).
        if (conversationInfo.getUnreadCount() > 0) {
            this.unreadBadge.setVisibility(0);
            if (conversationInfo.getUnreadCount() > 99) {
                this.unreadBadge.setText("99+");
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(conversationInfo.getUnreadCount());
                this.unreadBadge.setText(sb.toString());
            }
        } else {
            this.unreadBadge.setVisibility(8);
        }
        // Each size from the adapter is applied only when it is non-zero, so a zero keeps the
        // layout's own size.
        if (this.adapter.BjO47rTG() != 0) {
            this.messageText.setTextSize((float) this.adapter.BjO47rTG());
        }
        if (this.adapter.BOb14E5() != 0) {
            this.draftText.setTextSize((float) this.adapter.BOb14E5());
        }
        if (this.adapter.Bjqso() != 0) {
            this.nameText.setTextSize((float) this.adapter.Bjqso());
        }
    }
}
