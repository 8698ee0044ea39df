// Stand-in for Tencent IM UI kit's chat message list (not served by any registry): a list of the chat's items; the app's
// message sources (messaging.MessageRegistry) make and bind the rows of their own messages, any other message shows as
// a text row (a picture row for a picture) with its sender (the user's name the app gives the item, else the IM id). A row's long press and taps reach the item click listener; the message menu copies,
// revokes (own messages) or removes a message.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.display.GlideHelper;
import app.lantaren.model.RoomMemberItem;
import com.tencent.qcloud.tim.uikit.modules.chat.base.MessageListAdapter;
import app.resources2.MessageApi;
import chatlist.ChatItemSource;
import chatlist.ChatViewHolder;
import messaging.MessageRegistry;

public class MessageLayout extends RecyclerView implements MessageListAdapter {

    /** Taps on a row: its status (resend), the sender's avatar, a long press on the avatar, a long press on the message. */
    public interface OnItemClickListener {
        void onSendFailBtnClick(View view, int position, RoomMemberItem message);

        void onUserIconClick(View view, int position, RoomMemberItem message);

        void onUserIconLongClick(View view, int position, RoomMemberItem message);

        void onMessageLongClick(View view, int position, RoomMemberItem message);
    }

    private static final int TEXT_ROW = Integer.MIN_VALUE;

    private final List<RoomMemberItem> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public MessageLayout(Context context) {
        super(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setStackFromEnd(true);
        setLayoutManager(manager);
        setAdapter(new ItemAdapter());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public List<RoomMemberItem> getItems() {
        return items;
    }

    @Override
    public void notifyItemChanged(int position, Object payload) {
        getAdapter().notifyItemChanged(position, payload);
    }

    public void addItem(RoomMemberItem item) {
        items.add(item);
        getAdapter().notifyItemInserted(items.size() - 1);
        scrollToPosition(items.size() - 1);
    }

    /** Older items, oldest first, put before the ones shown. */
    public void addOlderItems(List<RoomMemberItem> older) {
        items.addAll(0, older);
        getAdapter().notifyItemRangeInserted(0, older.size());
    }

    public void refreshItem(RoomMemberItem item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            getAdapter().notifyItemChanged(index);
        }
    }

    /** The message menu of a row: copy the text, revoke an own message, remove the message from the list. */
    public void showItemPopMenu(int position, RoomMemberItem item, View view) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        V2TIMMessage message = item.getMessage();
        boolean text = message != null && message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        if (text) {
            menu.getMenu().add(0, 1, 0, "Copy");
        }
        if (message != null && message.isSelf()) {
            menu.getMenu().add(0, 2, 1, "Revoke");
        }
        menu.getMenu().add(0, 3, 2, "Delete");
        menu.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case 1:
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("message", message.getTextElem().getText()));
                    return true;
                case 2:
                    MessageApi.revokeMessage(message, null);
                    refreshItem(item);
                    return true;
                default:
                    int index = items.indexOf(item);
                    if (index >= 0) {
                        items.remove(index);
                        getAdapter().notifyItemRemoved(index);
                    }
                    return true;
            }
        });
        menu.show();
    }

    /** The row of a message no source draws: the sender and the text (or what the message is), or its picture. */
    static class TextRowHolder extends ChatViewHolder {
        final TextView sender;
        final TextView content;
        final ImageView picture;

        TextRowHolder(LinearLayout row) {
            super(row);
            sender = (TextView) row.getChildAt(0);
            content = (TextView) row.getChildAt(1);
            picture = (ImageView) row.getChildAt(2);
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            RoomMemberItem item = items.get(position);
            return item.getSeatNo() != 0 ? item.getSeatNo() : TEXT_ROW;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType != TEXT_ROW) {
                for (ChatItemSource source : MessageRegistry.get().getSources()) {
                    ChatViewHolder holder = source.createViewHolder(parent, viewType);
                    if (holder != null) {
                        return holder;
                    }
                }
            }
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(24, 12, 24, 12);
            TextView sender = new TextView(parent.getContext());
            sender.setTextColor(Color.GRAY);
            sender.setTextSize(12);
            row.addView(sender);
            TextView content = new TextView(parent.getContext());
            content.setTextColor(Color.BLACK);
            content.setTextSize(15);
            row.addView(content);
            ImageView picture = new ImageView(parent.getContext());
            picture.setAdjustViewBounds(true);
            picture.setMaxWidth(240);
            picture.setMaxHeight(240);
            row.addView(picture, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TextRowHolder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            onBindViewHolder(holder, position, Collections.emptyList());
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            RoomMemberItem item = items.get(position);
            holder.itemView.setOnLongClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageLongClick(v, holder.getAdapterPosition(), item);
                }
                return true;
            });
            holder.itemView.setOnClickListener(v -> {
                V2TIMMessage message = item.getMessage();
                if (onItemClickListener != null && message != null && message.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
                    onItemClickListener.onSendFailBtnClick(v, holder.getAdapterPosition(), item);
                }
            });
            if (holder instanceof TextRowHolder) {
                TextRowHolder row = (TextRowHolder) holder;
                V2TIMMessage message = item.getMessage();
                row.sender.setText(item.getUser() != null ? item.getUser().getShowName() : message == null ? "" : message.getSender());
                row.sender.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onUserIconClick(v, holder.getAdapterPosition(), item);
                    }
                });
                row.sender.setOnLongClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onUserIconLongClick(v, holder.getAdapterPosition(), item);
                    }
                    return true;
                });
                boolean image = message != null && message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE;
                row.content.setVisibility(image ? View.GONE : View.VISIBLE);
                row.picture.setVisibility(image ? View.VISIBLE : View.GONE);
                if (image) {
                    GlideHelper.getInstance().loadPathWithoutPlaceholder(getContext(), message.getImageElem().getPath(), row.picture, null);
                } else {
                    row.content.setText(textOf(item));
                }
                return;
            }
            for (ChatItemSource source : MessageRegistry.get().getSources()) {
                if (source.bindItem((ChatViewHolder) holder, item, position, payloads)) {
                    return;
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static CharSequence textOf(RoomMemberItem item) {
        V2TIMMessage message = item.getMessage();
        if (message != null && message.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
            return "[revoked]";
        }
        if (message != null && message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            return message.getTextElem().getText();
        }
        Object payload = item.getPayload();
        return payload instanceof CharSequence ? (CharSequence) payload : "";
    }
}
