/*
 * Displays a list of groups, each a List<Object> handed to one UserIconView cell, and reports taps
 * on a cell to a registered listener. setGroups holds the data and forces a full rebind,
 * getItemCount sizes the list from it, and onBindViewHolder makes the cell visible, passes it the
 * group at its position and installs a click handler.
 */
package app.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lsx.siyu.R;

import java.util.List;

public class IconGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public RecyclerView recyclerView;
    public List<List<Object>> groups;

    public OnItemClickListener listener;

    public IconGroupAdapter(Context context) {
        this.context = context;
    }

    @Override
    public UserIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_icon_item, parent, false);
        return new UserIconViewHolder(view);
    }

    /**
     * Null empties the list held so far (the caller's own object, since the list is stored by
     * reference) rather than dropping it; a non-null list replaces it. Either way every row is
     * rebound.
     */
    public void setGroups(List<List<Object>> groups) {
        if (null == groups) {
            if (null != this.groups) {
                this.groups.clear();
            }
        } else {
            this.groups = groups;
        }
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return null == groups ? 0 : groups.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        UserIconViewHolder groupViewHolder = (UserIconViewHolder) holder;
        if (null != groupViewHolder) {
            groupViewHolder.iconView.setVisibility(View.VISIBLE);
            groupViewHolder.iconView.setIconUrls(groups.get(position));
            groupViewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
