/*
 * Shows a fixed notice bubble for items of type 100019. parseMessage ignores the IM message and
 * always returns an empty IllegalTextMessage. bindView fills the bubble with the app's
 * illegal-message brief string. Unlike the other providers here, it extends BaseMessageProvider
 * directly and does not override getMessageTypes.
 */
package app.chat;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

public class IllegalTextProvider extends BaseMessageProvider<IllegalTextMessage, IllegalTextViewHolder, V2TIMMessage> {
    public static IllegalTextProvider instance;

    public static IllegalTextProvider getInstance() {
        if (instance == null) {
            instance = new IllegalTextProvider();
        }
        return instance;
    }

    @Override
    public int getItemType() {
        return 100019;
    }

    @Override
    public boolean bindView(IllegalTextViewHolder viewHolder,
                                  IllegalTextMessage data,
                                  int currPosition,
                                  List<Object> payloads) {
        // A payload rebind keeps the current bubble; only a full bind builds it.
        if (!payloads.isEmpty()) {
            return true;
        } else {
            View rootView = View.inflate(viewHolder.itemView.getContext(), R.layout.app_im_default_text_item, null);
            TextView text = rootView.findViewById(R.id.content);
            text.setText(Utils.getApp().getString(R.string.app_im_message_brief_illegal));
            // Lets any link spans in the brief string respond to taps.
            text.setMovementMethod(LinkMovementMethod.getInstance());

            // Wrap-content sizing keeps the bubble only as large as its text.
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            viewHolder.setBubbleContent(rootView);
            return true;
        }
    }

    @Override
    public IllegalTextViewHolder createViewHolder(ViewGroup parent) {
        return new IllegalTextViewHolder(createContentView(parent));
    }

    public IllegalTextMessage parseMessage(V2TIMMessage msg) {
        return new IllegalTextMessage();
    }
}
