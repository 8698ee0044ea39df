/*
 * Shows a list of image URL strings in a RecyclerView, one ImageViewHolder cell per entry. setUrls
 * stores the list and triggers a rebind of every row, getItemCount reads its size, and
 * onBindViewHolder decides per position whether to start a load through ImageLoader or to reset
 * the cell through Glide.
 */
package app.gallery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.imageloader.ImageLoader;
import com.bumptech.glide.Glide;
import com.lsx.siyu.R;

import java.util.List;

public class ImageUrlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public RecyclerView recyclerView;
    public List<String> urls;

    public ImageUrlAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_item, parent, false);
        return new ImageViewHolder(view);
    }

    /**
     * A null argument clears the list already held, which is the caller's list object from an
     * earlier call, rather than discarding it; with no earlier list the count simply stays zero.
     */
    public void setUrls(List<String> urls) {
        if (urls == null) {
            if (null != this.urls) {
                this.urls.clear();
            }
        } else {
            this.urls = urls;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero until the first non-null setUrls call.
        return null == urls ? 0 : urls.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        // Empty or null URLs are not loaded; the holder's load still running is cancelled and its
        // image cleared instead.
        if (null != imageViewHolder && !TextUtils.isEmpty(urls.get(position))) {
            ImageLoader.loadImage(imageViewHolder.imageView, urls.get(position), null);
        } else if (null != imageViewHolder) {
            Glide.with(imageViewHolder.imageView).clear(imageViewHolder.imageView);
        }
    }
}
