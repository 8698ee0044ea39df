/*
 * Splits a flat list of gifts into pages of ten. Each page is one outer item: a RecyclerView with
 * a five-column grid, filled by its own BaseQuickAdapter. One cell across all pages is highlighted
 * and held in selectedView. It is either the preset row and column, or, until the user taps, the
 * first cell of page 0. A tap removes the highlight from the previous cell and highlights the new
 * one. It then plays an elastic scale animation and reports the flat index, the page and the slot
 * to the listener.
 */
package app.gift.ui;

import app.display.GlideHelper;
import app.display.LayoutUtils;
import app.voice.model.ScoreRecord;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;

import java.util.ArrayList;
import java.util.List;

import neg0.CountFormatter;

import org.jetbrains.annotations.NotNull;

public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.GiftViewHolder> {
    public final List<ScoreRecord> gifts;
    public final boolean presetSelection;
    /**
     * Page count is ceil(size / 10): 23 gifts give ceil(2.3) = 3 pages, and an empty list gives 0.
     */
    public final int itemCount;
    public final int pageSize = 10;
    /**
     * Used only when presetSelection is true: the row is the page index, and the column is the
     * slot within that page, counted by boundCount.
     */
    public final int selectedColumn;
    public final int selectedRow;
    /**
     * Kept so the next selection can cancel the running animation before it starts a new one.
     */
    public AnimatorSet animator;
    /**
     * Counts the convert calls since the last outer bind, and the code uses it as the slot index
     * of the cell being converted.
     */
    public int boundCount;
    /**
     * The rl_gift view of the highlighted cell, or null until a cell is highlighted.
     */
    public View selectedView;
    /**
     * Set by the first tap. After that, the default first-cell highlight is no longer applied on
     * rebind.
     */
    private boolean userSelected;
    public GiftListAdapter.GiftSelectionListener listener;

    public GiftListAdapter(List<ScoreRecord> list, int selectedRow, int selectedColumn, boolean presetSelection) {
        this.gifts = list;
        this.selectedRow = selectedRow;
        this.selectedColumn = selectedColumn;
        this.presetSelection = presetSelection;
        this.itemCount = (int) Math.ceil(list.size() * 1.0F / 10.0F);
    }

    public void setListener(GiftListAdapter.GiftSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(GiftListAdapter.GiftViewHolder viewHolder, final int position) {
        // Reset so that slot counting starts at 0 for the page being bound.
        this.boundCount = 0;
        List<ScoreRecord> pageGifts = new ArrayList<>();
        // A full page of 10 is taken while gifts remain past this page, otherwise the remainder.
        // With 23 gifts, page 1 takes 10 because 23 > 20, and page 2 takes 23 - 20 = 3. With
        // exactly 20 gifts, page 1 takes 20 - 10 = 10.
        for (int i = 0; i < (gifts.size() > (position + 1) * 10 ? 10 : gifts.size() - position * 10); ++i) {
            pageGifts.add(gifts.get(position * 10 + i));
        }
        BaseQuickAdapter<ScoreRecord, BaseViewHolder> adapter = new BaseQuickAdapter<ScoreRecord, BaseViewHolder>(R.layout.app_item_send_gift, pageGifts) {
            @Override
            public void convert(@NotNull BaseViewHolder holder, ScoreRecord gift) {
                // In preset mode userSelected is ignored, so every rebind highlights the preset
                // cell again.
                if (GiftListAdapter.this.presetSelection) {
                    if (viewHolder.getBindingAdapterPosition() == selectedRow && boundCount == selectedColumn) {
                        selectedView = holder.getView(R.id.rl_gift);
                        selectedView.setSelected(true);
                        holder.setTextColor(R.id.tv_gift_price, 0xFFFF81B9);
                        holder.setTextColor(R.id.tv_gift_num, 0xFFFF81B9);
                        holder.setTextColor(R.id.tv_gift_name, 0xFFFF81B9);
                    }
                } else if (!GiftListAdapter.this.userSelected && viewHolder.getBindingAdapterPosition() == 0 && GiftListAdapter.this.boundCount == 0) {
                    GiftListAdapter.this.selectedView = holder.getView(R.id.rl_gift);
                    GiftListAdapter.this.selectedView.setSelected(true);
                    holder.setTextColor(R.id.tv_gift_price, 0xFFFF81B9);
                    holder.setTextColor(R.id.tv_gift_num, 0xFFFF81B9);
                    holder.setTextColor(R.id.tv_gift_name, 0xFFFF81B9);
                }
                // Incremented after the selection check, so the first cell of a page is compared
                // as slot 0.
                ++GiftListAdapter.this.boundCount;
                ImageView imageView = holder.getView(R.id.iv_gift);
                // The gift's description is the image source handed to GlideHelper.
                GlideHelper.getInstance().loadWithPlaceholder(getContext(), gift.getDescription(), imageView, 0, null);
                holder.setText(R.id.tv_gift_name, gift.getLabel());
                // A total of 0 shows the price, while a nonzero total shows a count, for example 3
                // becomes "x3".
                if (gift.getTotal() == 0L) {
                    holder.setGone(R.id.tv_gift_price, false);
                    holder.setGone(R.id.tv_gift_num, true);
                    // The score is cast to int, so any fraction is dropped.
                    holder.setText(R.id.tv_gift_price, CountFormatter.formatLocalized(getContext().getString(R.string.app_room_guess_price), (int) gift.getScore()));
                    // With no bonus, the original-price view is hidden and the price gets spacing
                    // 9. Otherwise the bonus is shown as the original price and the spacing drops
                    // to 2.
                    if (gift.getBonus() == null) {
                        holder.setGone(R.id.tv_origin_price, true);
                        LayoutUtils.setSpacing(holder.getView(R.id.tv_gift_price), 9.0F);
                    } else {
                        holder.setGone(R.id.tv_origin_price, false);
                        LayoutUtils.setSpacing(holder.getView(R.id.tv_gift_price), 2.0F);
                        holder.setText(R.id.tv_origin_price, CountFormatter.formatLocalized(this.getContext().getString(R.string.app_room_guess_price), (int) gift.getBonus().doubleValue()));
                    }
                } else {
                    holder.setGone(R.id.tv_gift_price, true);
                    holder.setGone(R.id.tv_origin_price, true);
                    holder.setGone(R.id.tv_gift_num, false);
                    holder.setText(R.id.tv_gift_num, CountFormatter.formatLocalized("x%d", (int) gift.getTotal()));
                }
            }
        };
        // The lambda captures the outer page position, so a click reports which page it came from.
        adapter.setOnItemClickListener((clickedAdapter, itemView, itemPosition) -> this.onGiftClicked(position, clickedAdapter, itemView, itemPosition));
        viewHolder.recyclerView.setAdapter(adapter);
    }

    /**
     * displayIndex is the page and position is the slot within it.
     */
    private void onGiftClicked(int displayIndex, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Restores the unselected colours: price and count in half-transparent white, the name in
        // opaque white.
        if (selectedView != null) {
            selectedView.setSelected(false);
            ((TextView) selectedView.findViewById(R.id.tv_gift_price)).setTextColor(0x80FFFFFF);
            ((TextView) selectedView.findViewById(R.id.tv_gift_num)).setTextColor(0x80FFFFFF);
            ((TextView) selectedView.findViewById(R.id.tv_gift_name)).setTextColor(0xFFFFFFFF);
        }
        selectedView = view;
        userSelected = true;
        view.setSelected(true);
        ((TextView) selectedView.findViewById(R.id.tv_gift_price)).setTextColor(0xFFFF81B9);
        ((TextView) selectedView.findViewById(R.id.tv_gift_num)).setTextColor(0xFFFF81B9);
        ((TextView) selectedView.findViewById(R.id.tv_gift_name)).setTextColor(0xFFFF81B9);
        playSelectionAnimation(view.findViewById(R.id.iv_gift));
        // Flat index is page * 10 + slot, so page 1, slot 3 gives 13. The listener must be set
        // through setListener before any click, because it is called here without a null check.
        listener.onGiftIndexChanged(displayIndex * 10 + position);
        // Called after onGiftIndexChanged, with the page, the slot and the preset flag.
        listener.onGiftSelected(displayIndex, position, presetSelection);
    }

    @Override
    public GiftListAdapter.GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each page is a RecyclerView sized to fill its parent, since -1 is MATCH_PARENT, and
        // GiftViewHolder relies on the item view being a RecyclerView.
        RecyclerView recyclerView = new RecyclerView(parent.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        recyclerView.setLayoutParams(params);
        return new GiftListAdapter.GiftViewHolder(recyclerView);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Cancelling first keeps a single selection animation running at a time.
     */
    public final void playSelectionAnimation(View target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0.8F, 1.0F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0.8F, 1.0F);
        animator.playTogether(scaleX, scaleY);
        // Each animation fraction is passed through elasticEase, so the scale overshoots 1 and
        // settles back over the 2-second duration.
        animator.setInterpolator((Interpolator) fraction -> elasticEase(fraction));
        animator.setDuration(2000L);
        animator.addListener(
            new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                }
            }
        );
        animator.start();
    }

    /**
     * Computes 2^(-10x) · sin((x − p/4) · 2π / p) + 1 with p = 0.15. At x = 0 this is sin(−π/2) +
     * 1 = 0. The oscillation then decays by 2^(-10x), so by x = 1 the result lies within about
     * 0.001 of 1.
     */
    public static float elasticEase(float x) {
        double easePeriod = 0.15;
        return (float) (Math.pow(2.0, -10.0F * x) * Math.sin((x - easePeriod / 4) * (2 * Math.PI) / easePeriod) + 1);
    }

    /**
     * Casts the item view to RecyclerView and gives it a five-column grid, so a full page of ten
     * shows as two rows of five.
     */
    public static class GiftViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;

        public GiftViewHolder(View itemView) {
            super(itemView);
            this.recyclerView = (RecyclerView) itemView;
            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 5);
            this.recyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * Fed by onGiftClicked: the flat index arrives first, then the page, the slot within the page
     * (named column) and the preset flag.
     */
    public interface GiftSelectionListener {
        void onGiftSelected(int page, int column, boolean presetSelection);

        void onGiftIndexChanged(int index);
    }
}
