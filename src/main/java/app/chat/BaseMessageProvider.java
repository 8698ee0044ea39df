/*
 * Base contract for chat item providers, generic over the item model M, its holder N and the raw
 * input type O. Subclasses parse input into items, create holders and bind items to them; onReset
 * is an empty hook.
 */
package app.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lsx.siyu.R;

import java.util.List;

import app.holder.HolderBase;
import app.lantaren.model.RoomMemberItem;

abstract public class BaseMessageProvider<M extends RoomMemberItem, N extends HolderBase, O> {
    public abstract int getItemType();

    public void onReset() {

    }

    public abstract M parseMessage(final O o);

    public abstract N createViewHolder(final ViewGroup viewGroup);

    public abstract boolean bindView(final N holder, final M item, final int position, final List<Object> list);

    /**
     * Inflates the shared message container layout without attaching it to the parent;
     * AudioMessageProvider wraps it in its holder.
     */
    public View createContentView(final ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_adapter_item_content, viewGroup, false);
    }
}
