/*
 * Gathers notifications about clubs, game boxes, rewards and gifts into one priority-ordered,
 * size-capped queue and tells listeners whenever an entry arrives. Most handlers, run on the main
 * thread, resolve gift ids against the cached shop config, wrap the data in the matching QueueItem
 * subclass and pass it to enqueue. Enqueue re-sorts highest priority first, trims the lowest
 * entries beyond queueSize, then calls every listener; consumers take entries with dequeue. A
 * logout event empties the queue.
 */
package app.notice;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;
import com.evdarex.datacenter.event.BlackOPTEvent;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.notify.ClubCreatedNotify;
import com.evdarex.datacenter.notify.EggRewardNotify;
import com.evdarex.datacenter.notify.GameBoxCreatedNotify;
import com.evdarex.datacenter.notify.LuckyGiftPondRewardNotify;
import com.evdarex.datacenter.notify.LuckyGiftRewardNotify;
import com.evdarex.datacenter.notify.RoomGiftSentNotify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import app.event.IndexedValue;

import neg0.AppUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.ShopDataRepository;

public class NoticeQueue {
    /**
     * Copied before each notification round in enqueue, so a listener may add or remove listeners
     * inside its callback.
     */
    public final List<QueueListener> listeners = new LinkedList<>();
    /**
     * Sorted highest priority first and no longer than queueSize after every enqueue; index 0 is
     * what dequeue returns next.
     */
    public final List<QueueItem> queue = new LinkedList<>();
    public Set<Long> blockedUserIds = new HashSet<>();
    /**
     * Read once when the queue is built, so a later config change does not resize it; 0 or less
     * makes enqueue drop every entry.
     */
    public final int queueSize = AppUtils.resolveConfig(ShopDataRepository.getInstance().getCachedConfig()).getNoticeQueueSize();
    public static NoticeQueue instance;

    public NoticeQueue() {
        MqttSessionManager.getInstance().primaryClient().register(this);
    }

    public static NoticeQueue getInstance() {
        if (instance == null) {
            instance = new NoticeQueue();
        }
        return instance;
    }

    // Sorts by priority, highest first.
    public static int compareByPriority(QueueItem item1, QueueItem item2) {
        // Long.compare avoids the overflow that subtracting Long.MAX_VALUE would cause. Example:
        // item1 at 5, item2 at 9 gives Long.compare(9, 5) = 1, so item1 sorts after item2.
        return Long.compare(item2.getPriority(), item1.getPriority());
    }

    public final void enqueue(QueueItem item) {
        queue.add(item);
        // Collections.sort is stable, so a new item with a priority equal to existing ones lands
        // after them.
        Collections.sort(queue, (o1, o2) -> compareByPriority(o1, o2));
        // Trims the tail, the lowest priorities. Example: queueSize 3 holding 9, 5, 2; enqueueing
        // 7 gives 9, 7, 5, 2, and 2 is removed.
        while (queue.size() > queueSize) {
            queue.remove(queue.size() - 1);
        }
        // Listeners are called even when the new item itself was trimmed off.
        for (QueueListener listener : new ArrayList<>(listeners)) {
            listener.onItemQueued();
        }
    }


    public void addListener(QueueListener listener) {
        // Null is ignored; a listener added twice is called twice per enqueue.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public Set<Long> getBlockedUserIds() {
        return blockedUserIds;
    }

    public void removeListener(QueueListener listener) {
        listeners.remove(listener);
    }

    public QueueItem dequeue() {
        // Returns and removes the highest-priority entry, or null when empty.
        if (queue.size() > 0) {
            return queue.remove(0);
        }
        return null;
    }
    /**
     * Several club items at Long.MAX_VALUE keep arrival order at the front, since the sort is
     * stable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClubCreated(ClubCreatedNotify notify) {
        // Stamped with Long.MAX_VALUE so it sorts to the front of the
        // queue by priority (see compareByPriority).
        enqueue(new ClubCreatedItem(notify.getData().getUser(), notify.getData().getClub(), Long.MAX_VALUE));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameBoxCreated(GameBoxCreatedNotify notify) {
        // An unknown gift id logs an error and discards the notification; nothing is enqueued.
        ConfigBean.GiftBean gift = ShopDataRepository.getInstance()
                .getCachedConfig()
                .getGiftById(notify.getData().getGift().getId());
        if (gift == null) {
            AppUtils.logError(Utils.getApp().getString(R.string.app_common_gift_analysis_error));
            return;
        }
        enqueue(new GameBoxCreatedItem(notify.getData().getUser(), notify.getData().getRoom(),
                gift, notify.getData().getNum(), notify.getData().getPriority()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameReward(EggRewardNotify notify) {
        // Gifts resolve per reward; one unknown id returns early, discarding the partly built
        // list. An empty reward list still enqueues an item with no entries.
        List<EggRewardItem.RewardEntry> rewards = new LinkedList<>();
        ConfigBean config = ShopDataRepository.getInstance().getCachedConfig();
        for (EggRewardNotify.EggRewardData.Reward reward : notify.getData().getRewards()) {
            ConfigBean.GiftBean gift = config.getGiftById(reward.getId());
            if (gift == null) {
                AppUtils.logError(Utils.getApp().getString(R.string.app_common_gift_analysis_error));
                return;
            }
            EggRewardItem.RewardEntry rewardEntry = new EggRewardItem.RewardEntry();
            rewardEntry.setGift(gift);
            rewardEntry.setAmount(reward.getAmount());
            rewards.add(rewardEntry);
        }
        enqueue(new EggRewardItem(notify.getData().getUser(), notify.getData().getRoom(),
                rewards, notify.getData().getPriority()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInBlack(BlackOPTEvent event) {
        if (event != null) {
            event.getData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(IndexedValue event) {
        // Only pending entries go; listeners and blocked ids stay, and no listener is notified.
        queue.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLuckyGiftPondReward(LuckyGiftPondRewardNotify notify) {
        ConfigBean.GiftBean gift = ShopDataRepository.getInstance()
                .getCachedConfig()
                .getGiftById(notify.getData().getGift().getId());
        if (gift == null) {
            AppUtils.logError(Utils.getApp().getString(R.string.app_common_gift_analysis_error));
            return;
        }
        enqueue(new LuckyGiftPondItem(notify.getData().getUser(), notify.getData().getRoom(), gift,
                notify.getData().getDiamond(), notify.getData().getPriority()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLuckyGiftReward(LuckyGiftRewardNotify notify) {
        ConfigBean.GiftBean gift = ShopDataRepository.getInstance()
                .getCachedConfig()
                .getGiftById(notify.getData().getGift().getId());
        if (gift == null) {
            AppUtils.logError(Utils.getApp().getString(R.string.app_common_gift_analysis_error));
            return;
        }
        enqueue(new LuckyGiftItem(notify.getData().getUser(), notify.getData().getRoom(), gift,
                notify.getData().getLottery(), notify.getData().getPriority()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomGiftSent(RoomGiftSentNotify notify) {
        ConfigBean.GiftBean gift = ShopDataRepository.getInstance()
                .getCachedConfig()
                .getGiftById(notify.getData().getGift().getId());
        if (gift == null) {
            AppUtils.logError(Utils.getApp().getString(R.string.app_common_gift_analysis_error));
            return;
        }
        enqueue(new RoomGiftItem(notify.getData().getUser(), notify.getData().getRoom(), gift,
                notify.getData().getNum(), notify.getData().getPriority()));
    }

    /**
     * Called with no argument after each enqueue; entries are read through dequeue.
     */
    public interface QueueListener {
        void onItemQueued();
    }
}
