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
 * message's own view into the bubble, which the row's config styles.
 */
public class HolderBase extends ChatViewHolder {

    public MessageLayoutUI.A9P7_2 config = new MessageLayoutUI.A9P7_2();

    public FrameLayout bubbleView;

    public ImageView packetIcon;

    public View divider;

    public HolderBase(View itemView) {
        super(itemView);
        bubbleView = itemView.findViewById(R.id.msg_content_fl);
        packetIcon = itemView.findViewById(R.id.msg_packet_icon);
        divider = itemView.findViewById(R.id.msg_divider);
    }

    /**
     * Replaces what the bubble shows with the given view.
     */
    public void setContentView(View view) {
        bubbleView.removeAllViews();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        bubbleView.addView(view);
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

    public void setHasDivider(boolean hasDivider) {
        if (divider != null) {
            divider.setVisibility(hasDivider ? View.VISIBLE : View.GONE);
        }
    }
}
