/*
 * Adapter for a RecyclerView list of conversations with two fixed rows in front: a header at
 * adapter position 0 and a sub-header at position 1, then one row per ConversationInfo in items.
 * A9P7 loads the list from a provider. The spacing, margin and divider values are stored by
 * setters and read back by getters that the rest of the layout can call. In edit mode,
 * conversation rows show checkboxes and the choices are kept in selectedPositions, keyed by
 * adapter position. Every move between list index and adapter position therefore adds or subtracts
 * 2. Click listeners set through CHd9qQx and CJPfP are attached to rows at bind time.
 */
package app.gallery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;

import chat.model.ConversationInfo;
import data.DefaultConversationProvider;
import app.conversation2.ConversationSummaryViewHolder;
import app.conversation2.ConversationViewHolder;
import app.resources2.MessageApi;
import app.resources2.ResourceIds;
import source.ConversationProvider;
import app.display.DensityUtils;
import viewholder.ConversationBaseHolder;
import viewholder.ConversationCommonHolder;
import viewholder.ConversationHeaderHolder;
import viewholder.ConversationSubHeaderHolder;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends com.tencent.qcloud.tim.uikit.modules.conversation.A9P7_2 {
    public boolean dividerVisible = true;
    /**
     * Default gap, converted with DensityUtils.dp; B15Cgr returns it and C7i7WQs replaces it.
     */
    public int itemSpacing = DensityUtils.dp(5f);
    /**
     * List index i is shown at adapter position i + 2; A9P7 replaces this list as a whole.
     */
    public List<ConversationInfo> items = new ArrayList<>();
    public ConversationListLayout.ANZGILa_2 itemClickListener;
    public ConversationListLayout.ARU_2 itemLongClickListener;
    public boolean headerEnabled = true;
    public boolean footerEnabled = true;
    public boolean multiSelectEnabled = true;
    public boolean checkboxEnabled = true;
    public boolean selectionEnabled = true;
    /**
     * Keys are adapter positions, not list indexes: the first conversation is key 2. Entries set
     * to false stay in the array rather than being removed.
     */
    public SparseBooleanArray selectedPositions;
    /**
     * When true, conversation rows show checkboxes and row clicks toggle selection;
     * setEditMode(false) also clears the selection.
     */
    public boolean editMode = false;
    /**
     * The three margins are only stored by CE7s, CC7 and CE67eWA and returned by their getters;
     * nothing here applies them.
     */
    public int topMargin;
    public int bottomMargin;
    public int startMargin;

    public ConversationListAdapter() {
        selectedPositions = new SparseBooleanArray();
    }

    @Override
    public void A9P7(ConversationProvider provider) {
        // Stores whatever list the provider returns, not a copy made here. Only a
        // DefaultConversationProvider is handed this adapter as well.
        items = provider.getItems();
        if (provider instanceof DefaultConversationProvider) {
            provider.attachAdapter(this);
        }
        // A full refresh, since the whole list was swapped.
        notifyDataSetChanged();
    }

    @Override
    public ConversationInfo ArtS834(int position) {
        // Takes a list index, not an adapter position; onBindViewHolder subtracts 2 before
        // calling. An empty list gives null.
        if (items.size() == 0) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int B15Cgr() {
        return itemSpacing;
    }

    @Override
    public int BOb14E5() {
        return bottomMargin;
    }

    @Override
    public int BjO47rTG() {
        return startMargin;
    }

    @Override
    public int Bjqso() {
        return topMargin;
    }

    @Override
    public boolean BpZ7jMF() {
        return dividerVisible;
    }

    @Override
    public void Bu1QN(String conversationId) {
        // Linear scan by conversation id that redraws only the first match. For example, a match
        // at index 3 redraws adapter position 5; no match changes nothing.
        for (int i = 0; i < items.size(); i ++) {
            if (TextUtils.equals(conversationId, items.get(i).getConversationId())) {
                // adapter positions are shifted by the two leading rows
                int del = 2;
                notifyItemChanged(i + del);
                return;
            }
        }
    }

    @Override
    public void C7i7WQs(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    @Override
    public void CC7(int dp) {
        bottomMargin = dp;
    }

    @Override
    public void CE67eWA(int dp) {
        startMargin = dp;
    }

    @Override
    public void CE7s(int dp) {
        topMargin  = dp;
    }

    @Override
    public void CHd9qQx(ConversationListLayout.ANZGILa_2 l) {
        itemClickListener = l;
    }

    @Override
    public void CJPfP(ConversationListLayout.ARU_2 l) {
        itemLongClickListener = l;
    }

    public List<ConversationInfo> getSelectedItems() {
        if (selectedPositions == null || selectedPositions.size() == 0) {
            return new ArrayList<>();
        }
        List<ConversationInfo> selectedItems = new ArrayList<>();
        // Skips entries stored as false and maps each key back to a list index. For example, key 4
        // gives items.get(2).
        for (int i = 0; i < selectedPositions.size(); i++) {
            if (selectedPositions.valueAt(i)) {
                int del = 2;
                selectedItems.add(items.get(selectedPositions.keyAt(i) - del));
            }
        }
        return selectedItems;
    }

    public boolean isCheckboxEnabled() {
        return checkboxEnabled;
    }

    /**
     * Positions never set read as false, the SparseBooleanArray default.
     */
    public final boolean isSelected(int position) {
        return selectedPositions.get(position);
    }

    public boolean isHeaderEnabled() {
        return headerEnabled;
    }

    public boolean isFooterEnabled() {
        return footerEnabled;
    }

    public boolean isMultiSelectEnabled() {
        return multiSelectEnabled;
    }

    public void setCheckboxEnabled(boolean checkboxEnabled) {
        this.checkboxEnabled = checkboxEnabled;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    public final void setSelected(int position, boolean selected) {
        selectedPositions.put(position, selected);
    }

    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
    }

    public void setSelectedItems(List<ConversationInfo> chats) {
        // A null or empty list clears every selection and redraws all rows.
        if (chats == null || chats.size() == 0) {
            selectedPositions.clear();
            notifyDataSetChanged();
            return;
        }
        selectedPositions.clear();
        // For each requested chat, the first item with an equal id is marked at adapter position j
        // + 2, and break stops the search there. Chats with no match are ignored.
        for (int i = 0; i < chats.size(); i++) {
            for (int j = 0; j < items.size(); j++) {
                if (chats.get(i).getId() == items.get(j).getId()) {
                    int del = 2;
                    setSelected(j + del, true);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Clearing happens only on leaving edit mode; nothing is redrawn here, so the caller has
        // to refresh for the checkboxes to disappear.
        if (!editMode && selectedPositions != null) {
            selectedPositions.clear();
        }
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    public void setMultiSelectEnabled(boolean multiSelectEnabled) {
        this.multiSelectEnabled = multiSelectEnabled;
    }

    @Override
    public int getItemCount() {
        // For example, 3 conversations give 5 rows, and an empty list still gives the 2 fixed
        // rows.
        int count = items.size() + 2; // two leading rows before the conversations
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows 0 and 1 always use types 3 and 4. Other rows take ConversationInfo.getType(), which
        // onCreateViewHolder maps: 2 to the alternate item layout, anything else besides 3 and 4
        // to the standard item layout.
        if (position == 0) {
            return 3;
        } else if (position == 1) {
            return 4;
        }
        return items != null ? items.get(position - 2).getType() : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ConversationInfo conversationInfo = null;
        // Only positions above 1 get a conversation. Row 0 only has its header set active when not
        // in edit mode, and row 1 gets no data at all.
        if (position > 1) {
            conversationInfo = ArtS834(position - 2);
        } else if (position == 0) {
            ConversationHeaderHolder providerHeaderHolder = (ConversationHeaderHolder) holder;
            providerHeaderHolder.setActive(!editMode);
        }
        // The cast relies on every holder made in onCreateViewHolder being a
        // ConversationBaseHolder.
        ConversationBaseHolder viewHolder = (ConversationBaseHolder) holder;
        int itemViewType = getItemViewType(position);
        // Type 2 and type 4 rows get no listeners. The header (type 3) gets listeners, and
        // everything else goes through the edit-mode handling in default.
        switch (itemViewType){
            case 2:
                break;
            case 3:
                if (itemClickListener != null) {
                    // conversationInfo is still null at position 0, so header clicks report
                    // position 0 with no conversation.
                    final ConversationInfo headerConversationInfo = conversationInfo;
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.A9P7(v, position, headerConversationInfo);
                        }
                    });
                }
                if (itemLongClickListener != null) {
                    final ConversationInfo headerConversationInfo1 = conversationInfo;
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            itemLongClickListener.A9P7(v, position, headerConversationInfo1);
                            // Returning true consumes the long press, so the plain click listener
                            // does not also fire.
                            return true;
                        }
                    });
                }
                break;
            case 4:
                break;
            default:
                // Outside edit mode the checkbox is hidden and clicks only go to the listeners.
                if (!editMode) {
                    ((ConversationCommonHolder) viewHolder).getCheckBox().setVisibility(View.GONE);
                    if (itemClickListener != null) {
                        final ConversationInfo finalConversationInfo = conversationInfo;
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemClickListener.A9P7(v, position, finalConversationInfo);
                            }
                        });
                    }
                    if (itemLongClickListener != null) {
                        final ConversationInfo finalConversationInfo1 = conversationInfo;
                        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                itemLongClickListener.A9P7(v, position, finalConversationInfo1);
                                return true;
                            }
                        });
                    }
                } else {
                    ((ConversationCommonHolder) viewHolder).getCheckBox().setVisibility(View.VISIBLE);
                    ((ConversationCommonHolder) viewHolder).getCheckBox().setChecked(isSelected(position));
                    ((ConversationCommonHolder) viewHolder).getCheckBox().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isSelected(position)) {
                                setSelected(position, false);
                            } else {
                                setSelected(position, true);
                            }
                        }
                    });
                    final ConversationInfo finalConversationInfo2 = conversationInfo;
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the row itself toggles the selection and redraws the row so
                            // the checkbox matches, then still passes the click to
                            // itemClickListener.
                            if (isSelected(position)) {
                                setSelected(position, false);
                            } else {
                                setSelected(position, true);
                            }
                            notifyItemChanged(position);
                            if (itemClickListener != null) {
                                itemClickListener.A9P7(v, position, finalConversationInfo2);
                            }
                        }
                    });
                    if (itemLongClickListener != null) {
                        final ConversationInfo finalConversationInfo3 = conversationInfo;
                        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                itemLongClickListener.A9P7(v, position, finalConversationInfo3);
                                return true;
                            }
                        });
                    }
                }
        }

        // Only conversation rows are bound; the header and sub-header rows never get data here.
        if (conversationInfo != null) {
            viewHolder.bind(conversationInfo, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from MessageApi.getContext() rather than from the parent's context.
        Context context = MessageApi.getContext();
        LayoutInflater mInflater = LayoutInflater.from(context);
        ConversationViewHolder viewHolder;
        if (viewType == 2) {
            View v = mInflater.inflate(ResourceIds.conversationItemAlt, parent, false);
            viewHolder = new ConversationCommonHolder(v);
        } else if (viewType == 3) {
            View v =
                    mInflater.inflate(ResourceIds.conversationHeader, parent, false);
            viewHolder = new ConversationHeaderHolder(v);
        } else if (viewType == 4) {
            View v = mInflater.inflate(ResourceIds.conversationSubHeader, parent, false);
            viewHolder = new ConversationSubHeaderHolder(v);
        } else {
            View v =
                    mInflater.inflate(ResourceIds.conversationItem, parent, false);
            viewHolder = new ConversationCommonHolder(v);
        }
        // Each holder keeps a reference back to this adapter.
        viewHolder.setAdapter(this);
        return viewHolder;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // On recycling a ConversationSummaryViewHolder, its avatar background is cleared before
        // the holder is reused.
        if (holder instanceof ConversationSummaryViewHolder) {
            ConversationSummaryViewHolder viewHolder = (ConversationSummaryViewHolder) holder;
            viewHolder.avatar.setBackground(null);
        }
    }

}
