/*
 * Binds a conversation row, and the row's shape depends on whether the item has a sender. A sender
 * row shows the person's avatar, online dot, name, intimacy, time, last message and nickname. A
 * row without a sender is built from the item's extra: it shows a group tag, a level badge and a
 * last-message line that may start with a coloured prefix. Both kinds then set the unread dot and
 * count, the divider, the background and the top/untop label. Every view is set in both branches,
 * because BaseQuickAdapter recycles holders and an unset view would keep the previous row's state.
 */
package app.ui;

import com.blankj.utilcode.util.StringUtils;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.display.GlideHelper;
import app.display.SpanTextBuilder;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.sliao.util.LevelIconTable;
import com.evdarex.sliao.util.TimeFormatter;

import app.beans.ChatMessageInfo;

import app.peltelor.repository.SelfRepository;

import neg0.CountFormatter;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class ConversationAdapter<T extends ChatMessageInfo, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    public ConversationAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder holder, ChatMessageInfo item) {
        LinearLayout crlContent = holder.getView(R.id.es);
        if (item.getSender() != null){
            ChatMessageInfo.ChatSender sender = item.getSender();
            GlideHelper.getInstance()
                    .loadImage(getContext(), sender.getUser().getPortrait(), holder.getView(R.id.iv_avatar), null);
            holder.setVisible(R.id.vw_online, sender.isOnline());
            holder.setText(R.id.tv_name, sender.getUser().getShowName());
            // Intimacy shows only for a score of at least 0.1, formatted into the localized
            // template. A score of 0.05 or a null score hides the label.
            if (sender.getScore() != null && sender.getScore() >= 0.1) {
                holder.setGone(R.id.tv_intimacy, false);
                holder.setText(
                        R.id.tv_intimacy,
                        CountFormatter.formatLocalized(
                                getContext().getString(R.string.app_message_item_intimacy),
                                sender.getScore()
                        )
                );
            } else {
                holder.setGone(R.id.tv_intimacy, true);
            }

            // A null time makes the label invisible rather than gone, so the row keeps its layout
            // space.
            if (item.getTime() == null) {
                holder.setVisible(R.id.tv_time, false);
            } else {
                holder.setVisible(R.id.tv_time, true);
                holder.setText(
                        R.id.tv_time, TimeFormatter.formatRelativeTime(
                                item.getTime()
                        )
                );
            }

            holder.setText(R.id.tv_last_message, item.getText());
            // Sender rows never show the group tag, family level or next-step arrow; the extra
            // branch turns these back on.
            holder.setGone(R.id.tv_is_group, true);
            holder.setGone(R.id.iv_family_level, true);
            holder.setGone(R.id.iv_next_step, true);

            TUser  user = SelfRepository.getInstance().getSelfUser();
            if (user != null && user.getGender() == 0 && !android.text.TextUtils.isEmpty(sender.getNickname())){
                holder.setText(R.id.tv_user_city,sender.getNickname());
                holder.setGone(R.id.tv_user_city,StringUtils.isEmpty(sender.getNickname()));
            }else {
                holder.setText(R.id.tv_user_city,sender.getNickname());
                holder.setGone(R.id.tv_user_city,StringUtils.isEmpty(sender.getNickname()));
            }
        }else{
            // Rows without a sender take the avatar from the extra's path and the name from its
            // url; online dot, intimacy and time are hidden.
            ChatMessageInfo.ChatExtra extra = item.getExtra();
            holder.setGone(R.id.tv_is_group, false);
            holder.setGone(R.id.iv_next_step,false);
            GlideHelper.getInstance()
                    .loadImage(getContext(), extra.getPath(), holder.getView(R.id.iv_avatar), null);
            holder.setVisible(R.id.vw_online, false);
            holder.setText(R.id.tv_name, extra.getUrl());
            holder.setGone(R.id.tv_intimacy, true);
            holder.setGone(R.id.tv_time, true);
            ImageView ivFamilyLevel = holder.getView(R.id.iv_family_level);
            ivFamilyLevel.setVisibility(View.VISIBLE);
            // The size picks a badge at a zero-based index: size 3 loads getBadgeIcon(2). A size
            // of 0 or less clears the image, so a recycled row cannot keep an old badge.
            if (extra.getSize() > 0) {
                GlideHelper.getInstance()
                        .loadResource(
                                getContext(),
                                LevelIconTable.getInstance()
                                        .getBadgeIcon(
                                                extra.getSize() - 1
                                        ),
                                ivFamilyLevel,
                                null
                        );
            } else {
                ivFamilyLevel.setImageDrawable(null);
            }

            // The last-message line is rebuilt as spans: an optional at-prefix in a fixed colour
            // when the extra is cached, then the item's text if it is not null.
            SpanTextBuilder spanTextBuilder = SpanTextBuilder.of((TextView) holder.getView(R.id.tv_last_message));
            if (extra.isCached()) {
                spanTextBuilder.append(getContext().getString(R.string.app_message_item_at))
                        .color(Color.parseColor("#EF6643"));
            }
            if (item.getText() != null) {
                spanTextBuilder.append(item.getText());
            }
            spanTextBuilder.build();
        }

        // The type value acts as an unread count here. The dot shows only for read items with a
        // non-zero type, and the count badge shows only for unread items with a non-zero type.
        // Counts above 99 read "99+", so 150 shows "99+" and 5 shows "5".
        holder.setGone(R.id.iv_pot, !item.isRead() || item.getType() ==    0);
        holder.setGone(R.id.vw_unread, item.isRead() || item.getType() == 0);
        holder.setText(
                R.id.vw_unread, item.isRead() ? "" : item.getType() > 99 ? "99+" : String.valueOf(
                        item.getType()
                )
        );
        // The divider is hidden on the last row only.
        holder.setGone(R.id.vw_line, getItemPosition((T) item) == getItemCount() - 1);
        // Items flagged isSelf get a tinted background, and the action label flips to untop; all
        // other items get a transparent background and the top label.
        holder.setBackgroundColor(R.id.cl_content,
                item.isSelf() ? Color.parseColor("#F5F5F5") : Color.TRANSPARENT);
        holder.setText(R.id.tv_top, item.isSelf() ? R.string.app_common_untop : R.string.app_common_top);
    }
}
