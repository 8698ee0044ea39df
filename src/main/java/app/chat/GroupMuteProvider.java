/*
 * Turns custom IM messages of type 1000023 into GroupMuteMessage items and shows each as a
 * centered line of text. parseMessage decodes the custom data as UTF-8 JSON and keeps only its
 * muted flag. bindView uses that flag to pick the mute or unmute string. One shared instance is
 * made on the first getInstance call.
 */
package app.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.notify.PelteLorIMGroupMuteNotify;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public class GroupMuteProvider extends MessageItemProvider<GroupMuteMessage, GroupMuteViewHolder> {
    public static GroupMuteProvider instance;

    public static GroupMuteProvider getInstance() {
        if (instance == null) {
            instance = new GroupMuteProvider();
        }
        return instance;
    }

    @Override
    public int getItemType() {
        // Equals the seat number that GroupMuteMessage sets.
        return 100016;
    }

    @Override
    public List<Integer> getMessageTypes() {
        return Collections.singletonList(1000023);
    }

    @Override
    public boolean bindView(GroupMuteViewHolder viewHolder, GroupMuteMessage item, int currPosition, List<Object> payloads) {
        // Partial rebinds change nothing; only a full bind inflates the text row.
        if (!payloads.isEmpty()) {
            return true;
        }

        View rootView = View.inflate(viewHolder.itemView.getContext(), R.layout.app_im_text_item, null);
        TextView title = rootView.findViewById(R.id.title_one);
        if (item.isMuted2()) {
            title.setText(Utils.getApp().getString(R.string.app_im_custom_message_mute));
        } else {
            title.setText(Utils.getApp().getString(R.string.app_im_custom_message_unmute));
        }
        // Set here because the row is inflated without a parent: full width, and as tall as its
        // text.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewHolder.setCenterContent(rootView);
        return true;
    }

    @Override
    public GroupMuteViewHolder createViewHolder(ViewGroup parent) {
        return new GroupMuteViewHolder(createContentView(parent));
    }

    @Override
    public GroupMuteMessage parseMessage(V2TIMMessage message) {
        PelteLorIMGroupMuteNotify notify = parseNotify(message);
        return new GroupMuteMessage(notify.getData().isMuted());
    }

    private PelteLorIMGroupMuteNotify parseNotify(V2TIMMessage message) {
        // The custom element's bytes are read as UTF-8 before Gson parses them into the notify
        // bean.
        byte[] opt = message.getCustomElem().getData();
        return new Gson().fromJson(new String(opt, StandardCharsets.UTF_8), PelteLorIMGroupMuteNotify.class);
    }
}
