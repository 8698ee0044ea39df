/*
 * Base RecyclerView adapter that keeps its rows in an internal list and leaves holder creation and
 * binding to subclass hooks. Replacing or clearing the list resets checkedPosition to -1 and
 * triggers a full refresh.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class BaseListAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    /**
     * Backing list read by getItemCount and onBindViewHolder. setItems and clear notify the view;
     * direct edits to the list do not.
     */
    public final List<T> items = new ArrayList<>();

    public static boolean timeViewCreation;
    /**
     * -1 means no checked row; setItems and clear both reset it.
     */
    public int checkedPosition = -1;

    public View inflateItemView(ViewGroup parent, int viewId) {
        return LayoutInflater.from(parent.getContext()).inflate(viewId, parent, false);
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public V createHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    /**
     * Copies the given elements into the existing list. A null argument is ignored entirely,
     * leaving items, checkedPosition and the view untouched. Returns this for chaining.
     */
    public BaseListAdapter setItems(Collection<T> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            checkedPosition = -1;
            notifyDataSetChanged();
        }
        return this;
    }

    public abstract void bindItem(V holder, int position, T item);

    public abstract V newViewHolder(ViewGroup parent, int viewType);

    /**
     * Skips the refresh when the list is already empty.
     */
    public void clear() {
        if (!isEmpty()) {
            this.items.clear();
            checkedPosition = -1;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(V holder, int position) {
        // Passes the subclass the item at this adapter position, so position must be below
        // items.size().
        bindItem(holder, position, items.get(position));
    }

    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both branches return the holder from createHolder, which calls the subclass's
        // newViewHolder.
        if (timeViewCreation) {
            long start = System.nanoTime();
            V vh = createHolder(parent, viewType);
            long end = System.nanoTime();
            long timeMs = TimeUnit.NANOSECONDS.toMillis(end - start);
            return vh;
        } else {
            return createHolder(parent, viewType);
        }
    }
}
