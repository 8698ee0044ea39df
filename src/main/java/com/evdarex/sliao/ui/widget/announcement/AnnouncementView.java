/*
 * Turns notice items from the shared NoticeQueue singleton into styled one-line TextViews for an
 * announcement banner, on top of BaseAnnouncementView. start and stop register and unregister this
 * view as a queue listener. onItemQueued asks the base class to show the next announcement, but
 * only while the inherited state field is 0. getAnnouncement takes items by dequeuing them from
 * that same queue, and createAnnouncementView turns each one into text according to its type
 * number. onTagSelected uses the same type numbers to pick the banner background and icon, so the
 * two switches must stay in step.
 */
package com.evdarex.sliao.ui.widget.announcement;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.display.DensityUtils;
import app.display.GlideHelper;
import app.display.SpanTextBuilder;
import app.notice.ClubCreatedItem;
import app.notice.EggRewardItem;
import app.notice.GameBoxCreatedItem;
import app.notice.LuckyGiftItem;
import app.notice.LuckyGiftPondItem;
import app.notice.NoticeQueue;
import app.notice.QueueItem;
import app.notice.RoomGiftItem;

import com.lsx.siyu.R;

import neg0.AppUtils;
import neg0.CountFormatter;

/**
 * Binds the base class to QueueItem and implements the queue's listener interface, so NoticeQueue
 * can call onItemQueued on this view.
 */
public class AnnouncementView extends BaseAnnouncementView<QueueItem> implements NoticeQueue.QueueListener {
    public AnnouncementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onItemQueued() {
        // When state is anything other than 0, this method does nothing and the new item stays in
        // the queue.
        if (state == 0) {
            showNextAnnouncement();
        }
    }

    @Override
    public void start() {
        // The inherited started flag makes repeated start calls no-ops, so the view is never added
        // to the queue's listeners twice.
        if (started) {
            return;
        }
        super.start();
        // The view is registered only after the base start has run, so it hears of queued items
        // only from this point on.
        NoticeQueue.getInstance().addListener(this);
    }

    @Override
    public void stop() {
        // This mirrors start: a view that was never started skips both the base stop and
        // removeListener.
        if (!started) {
            return;
        }
        super.stop();
        NoticeQueue.getInstance().removeListener(this);
    }

    // Background and icon per announcement type
    @Override
    public void onTagSelected(int type) {
        // Cases 0 to 5 match the item types handled in createAnnouncementView. Any other value,
        // negative ones included, falls to the bg_6 and icon_6 pair. Each case loads the
        // background into rootLayout and the icon into iconView.
        switch (type) {
            case 0: {
                GlideHelper.getInstance().loadResourceIntoView(getContext(), R.mipmap.app_announcement_bg_0, rootLayout, null);
                GlideHelper.getInstance().loadResource(getContext(), R.mipmap.app_announcement_icon_0, iconView, null);
                break;
            }
            case 1: {
                GlideHelper.getInstance().loadResourceIntoView(getContext(), R.mipmap.app_announcement_bg_1, rootLayout, null);
                GlideHelper.getInstance().loadResource(getContext(), R.mipmap.app_announcement_icon_1, iconView, null);
                break;
            }
            case 2: {
                GlideHelper.getInstance().loadResourceIntoView(getContext(), R.mipmap.app_announcement_bg_2, rootLayout, null);
                GlideHelper.getInstance().loadResource(getContext(), R.mipmap.app_announcement_icon_2, iconView, null);
                break;
            }
            case 3: {
                GlideHelper.getInstance().loadResourceIntoView(getContext(), R.mipmap.app_announcement_bg_3, rootLayout, null);
                GlideHelper.getInstance().loadResource(getContext(), R.mipmap.app_announcement_icon_3, iconView, null);
                break;
            }
            case 4: {
                GlideHelper.getInstance().loadResourceIntoView(getContext(), R.mipmap.app_announcement_bg_4, rootLayout, null);
                GlideHelper.getInstance().loadResource(getContext(), R.mipmap.app_announcement_icon_4, iconView, null);
                break;
            }
            case 5: {
                GlideHelper.getInstance().loadResourceIntoView(getContext(), R.mipmap.app_announcement_bg_5, rootLayout, null);
                GlideHelper.getInstance().loadResource(getContext(), R.mipmap.app_announcement_icon_5, iconView, null);
                break;
            }
            default: {
                GlideHelper.getInstance().loadResourceIntoView(getContext(), R.mipmap.app_announcement_bg_6, rootLayout, null);
                GlideHelper.getInstance().loadResource(getContext(), R.mipmap.app_announcement_icon_6, iconView, null);
                break;
            }
        }
    }

    @Override
    public TextView createAnnouncementView(QueueItem queueItem) {
        TextView textView = null;
        // Each case casts the item to the subclass that belongs to its type number. An item whose
        // getType does not match its real class throws ClassCastException at the cast. For
        // example, type 2 must be a LuckyGiftItem.
        switch (queueItem.getType()) {
            case 0: {
                textView = buildEggRewardView((EggRewardItem)queueItem);
                break;
            }
            case 1: {
                textView = buildCreateClubView((ClubCreatedItem) queueItem);
                break;
            }
            case 2: {
                textView = buildLuckyGiftView((LuckyGiftItem)queueItem);
                break;
            }
            case 3: {
                textView = buildLuckyGiftPondView((LuckyGiftPondItem)queueItem);
                break;
            }
            case 4: {
                textView = buildGameBoxView((GameBoxCreatedItem) queueItem);
                break;
            }
            case 5: {
                textView = buildRoomGiftView((RoomGiftItem)queueItem);
                break;
            }
            // An unknown type only logs here, so textView stays null when it reaches
            // adjustTextWidth and the return.
            default: {
                AppUtils.logError("Wrong type: " + queueItem.getType());
                break;
            }
        }

        // Every text view built above goes through the inherited adjustTextWidth before it is
        // returned.
        adjustTextWidth(textView);
        return textView;
    }

    public final TextView buildCreateClubView(ClubCreatedItem creataeClubItem) {
        // Every builder follows one pattern: create a TextView for the item's type, then append
        // pieces in reading order, all at 12.67 dp. Here three template strings alternate with the
        // user's show name and the club name, and the two names are set off in 0xFFFFFE8D.
        TextView textView = createTextView(creataeClubItem.getType());
        SpanTextBuilder
                .from(textView)
                .append(getContext().getString(R.string.app_widget_announcement_create_club_template_00)).size(DensityUtils.dp(12.67f))
                .append(creataeClubItem.getUser().getShowName()).color(0xFFFFFE8D).size(DensityUtils.dp(12.67f))
                .append(getContext().getString(R.string.app_widget_announcement_create_club_template_01)).size(DensityUtils.dp(12.67f))
                .append(creataeClubItem.getClub().getName()).color(0xFFFFFE8D).size(DensityUtils.dp(12.67f))
                .append(getContext().getString(R.string.app_widget_announcement_create_club_template_02)).size(DensityUtils.dp(12.67f))
                .build();
        return textView;
    }

    public final TextView buildEggRewardView(EggRewardItem eggRewardItem) {
        // Only the first reward's gift name is shown, so the rewards list must not be empty, or
        // get(0) throws IndexOutOfBoundsException. The room name and the gift name each fill their
        // own localized template. The gift segment takes the same highlight colour as the user
        // name.
        TextView textView = createTextView(eggRewardItem.getType());
        SpanTextBuilder
                .from(textView)
                .append(getContext().getString(R.string.app_widget_announcement_egg_reward_template_00)).size(DensityUtils.dp(12.67f))
                .append(eggRewardItem.getUser().getShowName()).color(0xFFF6E45D).size(DensityUtils.dp(12.67f))
                .append(CountFormatter.formatLocalized(getContext().getString(R.string.app_widget_announcement_egg_reward_template_01), eggRewardItem.getRoom().getName())).size(DensityUtils.dp(12.67f))
                .append(CountFormatter.formatLocalized(getContext().getString(R.string.app_widget_announcement_egg_reward_template_02), eggRewardItem.getRewards().get(0).getGift().getName())).color(0xFFF6E45D).size(DensityUtils.dp(12.67f))
                .build();
        return textView;
    }

    public final TextView buildGameBoxView(GameBoxCreatedItem gameBoxItem) {
        // This text begins with the highlighted user name and has no leading template. A single
        // template then takes three arguments in order: room name, gift name and count.
        TextView textView = createTextView(gameBoxItem.getType());
        SpanTextBuilder
                .from(textView)
                .append(gameBoxItem.getUser().getShowName()).color(0xFFFFFE8D).size(DensityUtils.dp(12.67f))
                .append(CountFormatter.formatLocalized(getContext().getString(R.string.app_widget_announcement_game_box_created_template_00), gameBoxItem.getRoom().getName(), gameBoxItem.getGift().getName(), gameBoxItem.getNum())).size(DensityUtils.dp(12.67f))
                .build();
        return textView;
    }

    public final TextView buildLuckyGiftPondView(LuckyGiftPondItem luckyGiftPondItem) {
        TextView textView = createTextView(luckyGiftPondItem.getType());

        // Pond levels 1 to 4 each map to a named string. Any other level leaves pondName as the
        // empty string, which is still formatted into template 01.
        String pondName = "";
        switch (luckyGiftPondItem.getGift().getPondLevel()) {
            case 1: {
                pondName = getContext().getString(R.string.app_gift_pond_name_1);
                break;
            }
            case 2: {
                pondName = getContext().getString(R.string.app_gift_pond_name_2);
                break;
            }
            case 3: {
                pondName = getContext().getString(R.string.app_gift_pond_name_3);
                break;
            }
            case 4: {
                pondName = getContext().getString(R.string.app_gift_pond_name_4);
                break;
            }
        }

        // The diamond amount becomes text through String.valueOf with no grouping. It is
        // highlighted in 0xFF88F8FF, like the user name, and sits between templates 01 and 02.
        SpanTextBuilder
                .from(textView)
                .append(getContext().getString(R.string.app_widget_announcement_lucky_gift_pond_reward_template_00)).size(DensityUtils.dp(12.67f))
                .append(luckyGiftPondItem.getUser().getShowName()).color(0xFF88F8FF).size(DensityUtils.dp(12.67f))
                .append(CountFormatter.formatLocalized(getContext().getString(R.string.app_widget_announcement_lucky_gift_pond_reward_template_01), pondName)).size(DensityUtils.dp(12.67f))
                .append(String.valueOf(luckyGiftPondItem.getDiamond())).color(0xFF88F8FF).size(DensityUtils.dp(12.67f))
                .append(getContext().getString(R.string.app_widget_announcement_lucky_gift_pond_reward_template_02)).size(DensityUtils.dp(12.67f))
                .build();
        return textView;
    }

    public final TextView buildLuckyGiftView(LuckyGiftItem luckyGiftItem) {
        TextView textView = createTextView(luckyGiftItem.getType());
        // Template 01 takes the room name and then the gift name. The lottery value follows as
        // plain String.valueOf text in the highlight colour 0xFFFFF07B.
        SpanTextBuilder
                .from(textView)
                .append(getContext().getString(R.string.app_widget_announcement_lucky_gift_reward_template_00)).size(DensityUtils.dp(12.67f))
                .append(luckyGiftItem.getUser().getShowName()).color(0xFFFFF07B).size(DensityUtils.dp(12.67f))
                .append(CountFormatter.formatLocalized(getContext().getString(R.string.app_widget_announcement_lucky_gift_reward_template_01), luckyGiftItem.getRoom().getName(), luckyGiftItem.getGift().getName())).size(DensityUtils.dp(12.67f))
                .append(String.valueOf(luckyGiftItem.getLottery())).color(0xFFFFF07B).size(DensityUtils.dp(12.67f))
                .append(getContext().getString(R.string.app_widget_announcement_lucky_gift_reward_template_02)).size(DensityUtils.dp(12.67f))
                .build();
        return textView;
    }

    public final TextView buildRoomGiftView(RoomGiftItem roomGiftItem) {
        TextView textView = createTextView(roomGiftItem.getType());
        // Template 00 takes only the room name. Template 01 takes the gift name and the count, and
        // that whole segment is coloured 0xFFFFF07B like the user name.
        SpanTextBuilder
                .from(textView)
                .append(roomGiftItem.getUser().getShowName()).color(0xFFFFF07B).size(DensityUtils.dp(12.67f))
                .append(CountFormatter.formatLocalized(getContext().getString(R.string.app_widget_announcement_room_gift_sent_template_00), roomGiftItem.getRoom().getName())).size(DensityUtils.dp(12.67f))
                .append(CountFormatter.formatLocalized(getContext().getString(R.string.app_widget_announcement_room_gift_sent_template_01), roomGiftItem.getGift().getName(), roomGiftItem.getNum())).color(0xFFFFF07B).size(DensityUtils.dp(12.67f))
                .build();
        return textView;
    }

    @Override
    public QueueItem getAnnouncement() {
        // Each call removes an item from the shared singleton queue, so an item handed out here is
        // not available to any other reader of that queue.
        return NoticeQueue.getInstance().dequeue();
    }
}
