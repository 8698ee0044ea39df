/*
 * Keeps a moment feed adapter's comment counts, like state and row list in step with EventBus
 * events, patching the MomentItem data and, when the row is bound, its views. Each handler scans
 * adapter.getData() from the start. Comment, like and delete events stop at the first moment whose
 * id matches, while the user event updates every row by that user. No handler runs until
 * registerEvents is called, and all handlers are delivered on the main thread, where adapter views
 * may be touched.
 */
package app.dynamic.list;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.beans.MomentItem;
import app.event.LongRange;
import app.event.LongValueB;
import app.event.LongValueC;
import app.event.ReplyDetailHolder;
import app.event.TimedFlag;
import app.event.TimedPage;
import app.event.TripleLongHolder;
import app.peltelor.repository.MomentManager;
import app.peltelor.repository.UserListBuilder;
import neg0.CountFormatter;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.evdarex.datacenter.http.modules.business.voice.moment.content.beans.DetailBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * Handles Moment/Reply comment count updates and entity-level operations.
 * Listens to EventBus events for comment creation/deletion and Moment deletion.
 */
public class MomentListHandler {

    /**
     * Serves as both data source and view lookup: getItem gives the model and getViewByPosition
     * the bound child view, which may be null for rows that are not bound.
     */
    public final BaseQuickAdapter<MomentItem, BaseViewHolder> adapter;

    public MomentListHandler(BaseQuickAdapter<MomentItem, BaseViewHolder> adapter) {
        this.adapter = adapter;
    }

    /**
     * Formats the comment count text: shows default placeholder for 0,
     * appends "+" suffix for counts >= 100.
     */
    public static void setCommentCountText(TextView tvComment, int num) {
        // Only zero gets the placeholder string; any other value, negative included, is formatted
        // as a number. Example: 42 gives "42", and 150 gives "150+" because the format only
        // appends a plus and does not cap the digits.
        Context appContext = Utils.getApp();
        String text;
        if (num == 0) {
            text = appContext.getString(R.string.app_activity_dynamic_list_comment);
        } else {
            String format = (num > 99) ? "%d+" : "%d";
            text = CountFormatter.formatLocalized(format, num);
        }
        tvComment.setText(text);
    }

    /**
     * Raises the count of the first row whose moment id matches by one; later duplicates are not
     * touched and an unknown id changes nothing.
     */
    public final void increaseCommentNum(long momentId) {
        int total = adapter.getData().size();
        for (int i = 0; i < total; i++) {
            MomentItem momentItem = adapter.getItem(i);
            DetailBean content = momentItem.getContent();
            if (content.getId() != momentId) {
                continue;
            }
            // The model is updated before the view lookup, so the stored count stays right even
            // when the row has no bound view.
            int newNum = content.getCommentNum() + 1;
            content.setCommentNum(newNum);
            // Null when the row is not bound, in which case only the model changes.
            TextView tvComment = (TextView) adapter.getViewByPosition(i, R.id.tv_comment);
            if (tvComment != null) {
                TextView tv = tvComment;
                setCommentCountText(tv, newNum);
            }
            return;
        }
    }

    /**
     * Decrements comment count and updates the text view for the matching item.
     *
     * @param momentId the moment ID to match
     */
    public void decreaseCommentNum(long momentId) {
        int total = adapter.getData().size();
        for (int i = 0; i < total; i++) {
            MomentItem momentItem = adapter.getItem(i);
            DetailBean content = momentItem.getContent();
            if (content.getId() != momentId) {
                continue;
            }
            // There is no floor at zero: a count of 0 becomes -1, which setCommentCountText shows
            // as "-1".
            int newNum = content.getCommentNum() - 1;
            content.setCommentNum(newNum);
            TextView tvComment = (TextView) adapter.getViewByPosition(i, R.id.tv_comment);
            if (tvComment != null) {
                setCommentCountText(tvComment, newNum);
            }
            return;
        }
    }

    /**
     * Registers EventBus listeners for comment/reply/moment events.
     */
    public void registerEvents() {
        // The same instance is registered with both buses, so an event type posted on either one
        // reaches its matching handler.
        UserListBuilder.initInstance().getEventBus().register(this);
        MomentManager.getInstance().getEventBus().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentCreated(TimedPage event) {
        // The event's timestamp field carries the moment id here.
        long momentId = event.getTimestamp();
        increaseCommentNum(momentId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentDeleted(LongRange event) {
        // The range start is taken as the moment id.
        long momentId = event.getStart();
        decreaseCommentNum(momentId);
    }

    /**
     * Matches by author user id rather than moment id and does not return early. Every row from
     * that user is reset to not-liked, and its action button is switched to the private-letter
     * text, background and icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeartbeat(LongValueB event) {
        long userId = event.getValue();
        int total = adapter.getData().size();
        for (int i = 0; i < total; i++) {
            MomentItem momentItem = adapter.getItem(i);
            DetailBean content = momentItem.getContent();
            if (content.getUser().getUserId() != userId) {
                continue;
            }
            momentItem.setLiked(false);
            TextView tvBtnTxt = (TextView) adapter.getViewByPosition(i, R.id.tv_btn_txt);
            View vwBtnBg = adapter.getViewByPosition(i, R.id.vw_btn_bg);
            ImageView ivIcon = (ImageView) adapter.getViewByPosition(i, R.id.iv_icon);
            // All three views must be bound; otherwise only the liked flag changes.
            if (tvBtnTxt != null && vwBtnBg != null && ivIcon != null) {
                tvBtnTxt.setText(R.string.app_home_private_letter);
                vwBtnBg.setBackgroundResource(R.mipmap.app_home_user_list_bg2);
                ivIcon.setImageResource(R.mipmap.app_home_user_list_letter);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentDeleted(LongValueC event) {
        long momentId = event.getValue();
        int total = adapter.getData().size();
        for (int i = 0; i < total; i++) {
            MomentItem momentItem = adapter.getItem(i);
            DetailBean content = momentItem.getContent();
            if (content.getId() != momentId) {
                continue;
            }
            // Removes only the first match. Returning straight away also keeps the loop from
            // reading past the shrunken list with the old total.
            adapter.removeAt(i);
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentLike(TimedFlag event) {
        long momentId = event.getTimestamp();
        boolean isLike = event.isFlag();
        // Guards against a missing adapter or an empty list before scanning.
        if (adapter == null || adapter.getData().isEmpty()) {
            return;
        }
        int total = adapter.getData().size();
        int pos = 0;
        while (pos < total) {
            MomentItem momentItem = adapter.getItem(pos);
            DetailBean content = momentItem.getContent();
            if (content.getId() != momentId) {
                pos++;
                continue;
            }
            content.setIsLike(isLike);
            int likeNum = content.getLikeNum();
            // Moves the count by one in the direction of the new state: 5 with a like gives 6, and
            // 5 with an unlike gives 4. It does not check the previous like state.
            int newLikeNum = isLike ? (likeNum + 1) : (likeNum - 1);
            content.setLikeNum(newLikeNum);
            TextView tvLikes = (TextView) adapter.getViewByPosition(pos, R.id.tv_likes);
            GifImageView gifHeat = (GifImageView) adapter.getViewByPosition(pos, R.id.gif_heat);
            // When either view is unbound, the model change is kept and the row is not redrawn.
            if (tvLikes == null || gifHeat == null) {
                return;
            }
            int iconRes = isLike ? R.mipmap.app_dynamic_likes_red
                    : R.mipmap.app_dynamic_likes_gray;
            gifHeat.setImageResource(iconRes);
            Context appContext = Utils.getApp();
            String text;
            // Uses the updated count: zero shows the placeholder like label, and anything else
            // shows the plain number with no "+" capping.
            if (content.getLikeNum() == 0) {
                text = appContext.getString(R.string.app_activity_dynamic_list_like);
            } else {
                text = String.valueOf(content.getLikeNum());
            }
            tvLikes.setText(text);
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyCreated(ReplyDetailHolder event) {
        // The room id field is used as the moment id, so a new reply counts as one more comment on
        // that moment.
        long momentId = event.getRoomId();
        increaseCommentNum(momentId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyDeleted(TripleLongHolder event) {
        // Whatever the first field holds is matched against moment ids, and one comment is
        // subtracted from the matching row.
        long replyId = event.getFirst();
        decreaseCommentNum(replyId);
    }

}
