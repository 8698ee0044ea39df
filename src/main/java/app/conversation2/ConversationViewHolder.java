/*
 * Base for conversation row holders. It keeps the item view as rootView and the list adapter,
 * which setAdapter casts to A9P7_2, for use in subclasses' bind. setAdapter must run before bind,
 * and an adapter of another type fails the cast.
 */
package app.conversation2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import chat.model.ConversationInfo;

public abstract class ConversationViewHolder extends RecyclerView.ViewHolder {
    public com.tencent.qcloud.tim.uikit.modules.conversation.A9P7_2 adapter;
    public View rootView;

    public ConversationViewHolder(View view) {
        super(view);
        this.rootView = view;
    }

    public void setAdapter(RecyclerView.Adapter baseAdapter) {
        this.adapter = (com.tencent.qcloud.tim.uikit.modules.conversation.A9P7_2) baseAdapter;
    }

    public abstract void bind(ConversationInfo conversationInfo, int position);
}
