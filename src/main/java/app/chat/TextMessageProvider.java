/*
 * Turns custom IM messages into MessageItem rows and draws them as text bubbles. parseMessage
 * reads the status code ImMessageManager gives a V2TIMMessage and picks one of seven parsers; each
 * decodes the custom element's bytes as UTF-8 JSON with Gson, takes data.content and colours it by
 * sender. bindView then inflates a text layout into the holder, shows the packet icon when the
 * item asks for it and picks the bubble colour. getMessageTypes lists exactly the seven codes the
 * switch handles.
 */
package app.chat;

import richtext.RichTextBuilder;

import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.notify.PelteLorFateNotify;
import com.evdarex.datacenter.notify.PelteLorGreetNotify;
import com.evdarex.datacenter.notify.PelteLorIMFateUserToManNotify;
import com.evdarex.datacenter.notify.PelteLorIMGreetingTextNotify;
import com.evdarex.datacenter.notify.PelteLorIMHeartbeatNotify;
import com.evdarex.datacenter.notify.PelteLorTextNotify;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.im.ImMessageManager;

public class TextMessageProvider extends MessageItemProvider<MessageItem, TextViewHolder> {
    /**
     * Shared instance, created by getInstance on first call and reused afterwards, so a listener
     * set on it is seen by every caller.
     */
    public static TextMessageProvider instance;
    /**
     * Receives taps on the certification link in real-person invites; while null, those taps do
     * nothing.
     */
    public ActionListener listener;

    public interface ActionListener {
        void onAction();
    }

    public static TextMessageProvider getInstance() {
        if (instance == null) {
            instance = new TextMessageProvider();
        }
        return instance;
    }

    private void onActionClick(View view) {
        // Reads the field once into a local so the null check and the call use the same listener.
        ActionListener l = listener;
        if (l != null) {
            l.onAction();
        }
    }

    @Override
    public int getItemType() {
        // Row type for text messages; MessageItem's constructor sets the same 100014 as its seat
        // number.
        return 100014;
    }

    @Override
    public List<Integer> getMessageTypes() {
        // A fresh list on each call, holding the seven status codes that parseMessage routes to a
        // parser.
        List<Integer> types = new ArrayList<>();
        types.add(1000008);
        types.add(1000018);
        types.add(3021);
        types.add(3025);
        types.add(3031);
        types.add(1000024);
        types.add(1000025);
        return types;
    }

    @Override
    public boolean bindView(TextViewHolder holder, MessageItem item, int position, List<Object> payloads) {
        // A partial refresh with payloads leaves the content built earlier untouched and only
        // reports the bind as handled.
        if (!payloads.isEmpty()) {
            return true;
        }
        // A full bind inflates a new content view every time and hands it to the holder through
        // attachContent.
        View view = View.inflate(holder.itemView.getContext(), R.layout.app_im_default_text_item, null);
        TextView content = view.findViewById(R.id.content);
        content.setText(item.getContent());
        // LinkMovementMethod lets clickable spans, such as the certification link from
        // parseRealPersonMessage, receive taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // -2 is WRAP_CONTENT for width and height, so the content sizes to its text.
        view.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        // hasPacket can be true only for fate and greet messages whose data carries a packet.
        holder.packetIcon.setVisibility(item.getHasPacket() ? View.VISIBLE : View.GONE);
        holder.attachContent(view);
        // the bubble a received text's white (getTextColor) stands out on; an own one's dark text keeps the light one
        holder.bubbleView.setBackgroundResource(item.getMessage() != null && !item.getMessage().isSelf() ? R.color.messages_bubble_other : R.color.messages_bubble);

        return true;
    }

    @Override
    public TextViewHolder createViewHolder(ViewGroup parent) {
        View view = createContentView(parent);
        return new TextViewHolder(view);
    }

    /**
     * Decoding, content extraction and colouring follow the same steps in every parser here; only
     * the notify class and the packet flag differ.
     */
    public final MessageItem parseFateMessage(V2TIMMessage message) {
        Gson parser = new Gson();
        // Malformed JSON makes Gson throw, and a payload without a data object fails on getData,
        // so no item is returned.
        PelteLorFateNotify model = parser.fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), PelteLorFateNotify.class);
        CharSequence content = new RichTextBuilder()
                .append(model.getData().getContent())
                .color(getTextColor(message))
                .build();
        // The packet icon is shown when the decoded data has a non-null packet.
        return new MessageItem(content, model.getData().getPacket() != null);
    }

    public final MessageItem parseFateUserToManMessage(V2TIMMessage message) {
        Gson parser = new Gson();
        PelteLorIMFateUserToManNotify model = parser.fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), PelteLorIMFateUserToManNotify.class);
        CharSequence content = new RichTextBuilder()
                .append(model.getData().getContent())
                .color(getTextColor(message))
                .build();
        // Unlike the fate and greet parsers, this one never flags a packet.
        return new MessageItem(content, false);
    }

    public final MessageItem parseGreetingTextMessage(V2TIMMessage message) {
        Gson parser = new Gson();
        PelteLorIMGreetingTextNotify model = parser.fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), PelteLorIMGreetingTextNotify.class);
        CharSequence content = new RichTextBuilder()
                .append(model.getData().getContent())
                .color(getTextColor(message))
                .build();
        return new MessageItem(content, false);
    }

    public final MessageItem parseHeartbeatMessage(V2TIMMessage message) {
        Gson parser = new Gson();
        PelteLorIMHeartbeatNotify model = parser.fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), PelteLorIMHeartbeatNotify.class);
        CharSequence content = new RichTextBuilder()
                .append(model.getData().getContent())
                .color(getTextColor(message))
                .build();
        return new MessageItem(content, false);
    }

    public final MessageItem parseGreetMessage(V2TIMMessage message) {
        Gson parser = new Gson();
        PelteLorGreetNotify model = parser.fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), PelteLorGreetNotify.class);
        CharSequence content = new RichTextBuilder()
                .append(model.getData().getContent())
                .color(getTextColor(message))
                .build();
        return new MessageItem(content, model.getData().getPacket() != null);
    }

    public final MessageItem parseTextMessage(V2TIMMessage message) {
        Gson parser = new Gson();
        PelteLorTextNotify model = parser.fromJson(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8), PelteLorTextNotify.class);
        CharSequence content = new RichTextBuilder()
                .append(model.getData().getContent())
                .color(getTextColor(message))
                .build();
        return new MessageItem(content, false);
    }

    @Override
    public MessageItem parseMessage(V2TIMMessage message) {
        // Routes by the status code from ImMessageManager, not by the message's own type; for
        // example status 3025 goes to parseTextMessage and 3031 to parseFateMessage.
        switch (ImMessageManager.getInstance().getMessageStatus(message)) {
            case 3025:
                return parseTextMessage(message);
            case 3021:
                return parseGreetMessage(message);
            case 3031:
                return parseFateMessage(message);
            case 1000025:
                return parseGreetingTextMessage(message);
            case 1000008:
                return parseRealPersonMessage(message);
            case 1000018:
                return parseHeartbeatMessage(message);
            case 1000024:
                return parseFateUserToManMessage(message);
            default:
                // Any other code yields null, so no text row is built for it.
                return null;
        }
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public final MessageItem parseRealPersonMessage(V2TIMMessage message) {
        // Builds the invite text from two strings: the invite line coloured by sender, then the
        // certification string, whose styling depends on who sent the message.
        RichTextBuilder richText = (RichTextBuilder) new RichTextBuilder()
                .append(Utils.getApp().getString(R.string.app_im_custom_message_inv_real_person)).color(getTextColor(message))
                .append(Utils.getApp().getString(R.string.app_real_person_certify));
        // only the receiver gets a clickable certification link
        if (message.isSelf()) {
            richText.color(Color.WHITE);
        } else {
            // Tapping the span calls onActionClick, which forwards to the listener if one is set.
            richText.clickable(0xFF429AFD, true, v -> onActionClick(v));
        }
        return new MessageItem(richText.build(), false);
    }

    /**
     * Own messages get dark #FF1A1A1A text and received ones white; every parser colours its
     * content through this.
     */
    public final int getTextColor(V2TIMMessage message) {
        if (message.isSelf()) {
            return Color.parseColor("#FF1A1A1A");
        }
        return Color.WHITE;
    }
}
