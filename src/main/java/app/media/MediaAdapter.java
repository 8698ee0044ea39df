package app.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lsx.siyu.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import app.display.GlideHelper;
import app.display.MediaPathResolver;

/**
 * Grid of picked photos with an add tile after them while fewer than maxCount are picked. Each
 * photo cell has a remove button; the add tile asks the screen for more.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnRemoveListener {
        void onRemove(MediaViewHolder holder, View v, int position);
    }

    public static final int TYPE_ADD = 1;
    public static final int TYPE_MEDIA = 2;

    public final LayoutInflater inflater;
    public final OnAddClickListener onAddClickListener;
    public OnItemClickListener onItemClickListener;
    public OnRemoveListener onRemoveListener;
    public List<LocalMedia> data = new ArrayList<>();
    public int maxCount = 9;
    public int itemWidth;
    public int addIcon = R.mipmap.app_user_album_add_image;
    public String hint;
    public int mode;

    public MediaAdapter(Context context, OnAddClickListener onAddClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.onAddClickListener = onAddClickListener;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    // Cells are square; 0 keeps the layout's own size.
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnRemoveListener(OnRemoveListener listener) {
        this.onRemoveListener = listener;
    }

    public List<LocalMedia> getData() {
        return data;
    }

    public void setNewData(List<LocalMedia> list) {
        this.data = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size() < maxCount ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == data.size() ? TYPE_ADD : TYPE_MEDIA;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaViewHolder(inflater.inflate(R.layout.app_item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        if (itemWidth > 0) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemWidth;
            holder.itemView.setLayoutParams(params);
        }
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(addIcon);
            holder.image.setContentDescription(hint);
            holder.remove.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> onAddClickListener.onAddClick());
            return;
        }
        LocalMedia media = data.get(position);
        String path = MediaPathResolver.resolve(media);
        if (path != null && path.startsWith("content://")) {
            GlideHelper.getInstance().loadUri(holder.itemView.getContext(), path, holder.image, 0, null);
        } else {
            GlideHelper.getInstance().loadPathWithoutPlaceholder(holder.itemView.getContext(), path, holder.image, null);
        }
        holder.remove.setVisibility(View.VISIBLE);
        holder.remove.setOnClickListener(v -> {
            if (onRemoveListener != null) {
                onRemoveListener.onRemove(holder, v, holder.getBindingAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
            }
        });
    }

    public static class MediaViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final ImageView remove;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.fiv);
            remove = itemView.findViewById(R.id.iv_del);
        }
    }

    // The same under the names the feedback and report screens call
    public void setItemSize(int itemSize) {
        setItemWidth(itemSize);
    }

    public void setItems(List<LocalMedia> list) {
        setNewData(list);
    }

    public void setData(List<LocalMedia> list) {
        setNewData(list);
    }

    // The add tile's icon and its description
    public void setAddIcon(int addIcon) {
        this.addIcon = addIcon;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
