package app.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lsx.siyu.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;

import chatlist.ChatViewHolder;

/**
 * Base holder of a chat message row (R.layout.message_adapter_item_content): the providers put the
 * message's own view into the bubble (or, for a notice, into the centred area), which the row's
 * config styles.
 */
public class HolderBase extends ChatViewHolder {

    public MessageLayoutUI.Properties config = new MessageLayoutUI.Properties();

    public FrameLayout bubbleView;

    /**
     * The bubble under the name the voice rows use.
     */
    public FrameLayout contentContainer;

    public FrameLayout centerView;

    public View bubbleRow;

    public ImageView packetIcon;

    public View statusView;

    public View unreadDot;

    public View divider;

    public HolderBase(View itemView) {
        super(itemView);
        bubbleView = itemView.findViewById(R.id.msg_content_fl);
        contentContainer = bubbleView;
        centerView = itemView.findViewById(R.id.msg_center_fl);
        bubbleRow = itemView.findViewById(R.id.msg_bubble_row);
        packetIcon = itemView.findViewById(R.id.msg_packet_icon);
        statusView = itemView.findViewById(R.id.msg_status);
        unreadDot = itemView.findViewById(R.id.msg_unread_dot);
        divider = itemView.findViewById(R.id.msg_divider);
    }

    private static void put(ViewGroup container, View view) {
        container.removeAllViews();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        container.addView(view);
    }

    /**
     * Replaces what the bubble shows with the given view.
     */
    public void setContentView(View view) {
        centerView.setVisibility(View.GONE);
        bubbleRow.setVisibility(View.VISIBLE);
        put(bubbleView, view);
    }

    public void addView(View view) {
        setContentView(view);
    }

    public void attachContent(View view) {
        setContentView(view);
    }

    public void attachView(View view) {
        setContentView(view);
    }

    public void setBodyView(View view) {
        setContentView(view);
    }

    public void setContent(View view) {
        setContentView(view);
    }

    public void setBubbleContent(View view) {
        setContentView(view);
    }

    /**
     * Shows the view across the row, centred, without the bubble (notices and tips).
     */
    public void setCenterContent(View view) {
        bubbleRow.setVisibility(View.GONE);
        centerView.setVisibility(View.VISIBLE);
        put(centerView, view);
    }

    public void setBubbleBackgroundVisible(boolean visible) {
        if (visible) {
            bubbleView.setBackgroundResource(R.color.messages_bubble);
        } else {
            bubbleView.setBackground(null);
        }
    }

    public void setHasDivider(boolean hasDivider) {
        if (divider != null) {
            divider.setVisibility(hasDivider ? View.VISIBLE : View.GONE);
        }
    }
}
