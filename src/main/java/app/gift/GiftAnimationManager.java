/*
 * Schedules gift animations for a voice room into two separate displays: three counting slots fed
 * by GiftOrder entries, and one primary channel fed by MicRecord effect entries. addGift and
 * onSendGift first send a copy of each gift to dispatchRecord, which queues a primary effect
 * according to the gift's animation type. The gift is then merged into a slot, a pending order or
 * a stored record with the same key, or else queued as new. Each queue keeps the local user's
 * items in their own list, sorted highest value first, served before others' and capped at 200
 * entries in total. start() must run first, since most entry points return early while running is
 * false, and a one-second timer drops stored records five seconds after they expire.
 */
package app.gift;

import com.blankj.utilcode.util.ThreadUtils;

import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.ShopDataRepository;

import app.ui.state.DistinctLiveData;

import app.voice.model.GiftOrder;
import app.voice.model.MicRecord;

import android.text.TextUtils;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.notify.base.GiftBaseInfo;
import com.evdarex.datacenter.proxy.beans.SelfInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import neg0.AppUtils;

import app.event.SendGiftEvent;

/**
 * 礼物动画管理器。
 * <p>
 * 负责管理礼物动画的显示和入队逻辑。
 */
public class GiftAnimationManager {

    /**
     * Checked by onSlotFinished, tick, updateSlotValue and addGift; set by start() and cleared by
     * stop().
     */
    public boolean running;

    /**
     * Holds the one MicRecord shown in the primary channel; null means the channel is free, which
     * is what playNextPrimary checks before taking the next queued record.
     */
    public final DistinctLiveData<MicRecord> primaryQueue = new DistinctLiveData<>();

    // 队列相关
    // 自己的待处理礼物队列
    public List<GiftOrder> selfPending = new ArrayList<>();

    // 其他人的待处理礼物队列
    public List<GiftOrder> otherPending = new ArrayList<>();

    // 按key索引的礼物订单
    public Map<String, GiftOrder> recordsByKey = new HashMap<>();

    // 自己接收的动画队列
    public List<MicRecord> selfAnimations = new ArrayList<>();

    // 其他人接收的动画队列
    public List<MicRecord> otherAnimations = new ArrayList<>();

    /**
     * Non-null only between startTimer() and cancelTimer().
     */
    public Timer timer;

    /**
     * 动画槽数量
     */
    public final int slotCount = 3;

    /**
     * 动画槽列表
     */
    public final List<DistinctLiveData<GiftOrder>> slots = new ArrayList<>(slotCount);

    /**
     * Creates exactly slotCount (3) holders, so valid slot indices are 0 to 2; any other index
     * passed to the slot methods makes slots.get throw IndexOutOfBoundsException.
     */
    public GiftAnimationManager() {
        for (int i = 0; i < slotCount; ++i) {
            slots.add(new DistinctLiveData<>());
        }
    }

    /**
     * 获取主队列LiveData
     *
     * @return 主队列LiveData
     */
    public DistinctLiveData<MicRecord> getPrimaryQueue() {
        return primaryQueue;
    }

    /**
     * 获取动画槽列表
     *
     * @return 动画槽列表
     */
    public List<DistinctLiveData<GiftOrder>> getSlots() {
        return slots;
    }

    /**
     * 判断礼物是否有动画效果
     *
     * @param giftBean 礼物信息
     * @return 是否有动画效果
     */
    public final boolean hasAnimation(ConfigBean.GiftBean giftBean) {
        // False only when the type is 0 and no effect string is set; types 1 and 2, and any other
        // type, count as animated whatever the effect holds.
        return !(giftBean.getAnimationType() == 0 && TextUtils.isEmpty(giftBean.getEffect()));
    }

    /**
     * 判断是否是自己
     *
     * @param userId 用户ID
     * @return 是否是自己
     */
    public final boolean isSelfUser(long userId) {
        // While self info is null nobody counts as self, so every item goes to the others' lists.
        SelfInfo.SelfUserInfo selfInfo = SelfRepository.getInstance().getSelfInfo();
        return selfInfo != null && selfInfo.getUserId() == userId;
    }

    /**
     * 处理动画槽完成事件
     *
     * @param index 槽索引
     */
    public void onSlotFinished(int index) {
        if (!running)
            return;

        // Called when a slot's animation ends; rank reaching quantity marks the order complete,
        // the same marking enqueueRecord gives to trimmed orders.
        DistinctLiveData<GiftOrder> live = slots.get(index);
        if (live == null)
            return;

        GiftOrder order = live.getCurrentValue();
        if (order == null)
            return;

        // The slot is cleared before re-queuing, so the refill pass in enqueueRecord can put the
        // next order, possibly this same one, back into this slot.
        clearSlot(index);

        // Expiry starts now, and purgeExpired drops a stored order 5000 ms later unless addGift
        // revives it first. Example: quantity 10 with rank 10 is stored and the slot refilled;
        // rank 6 goes back to the pending queue.
        order.setExpireTime(System.currentTimeMillis());
        // 动画播放完成，但未完全入场，继续放入队列中
        if (order.getRank() == order.getQuantity()) {
            putRecord(order);
            playNextInSlot(index);
        } else {
            // enqueueRecord already refills empty slots, so no playNextInSlot call is needed here.
            enqueueRecord(order);
        }
    }

    /**
     * 清除主动画并播放下一个
     */
    public void tick() {
        // The caller decides when the primary animation has run its course; the current record is
        // dropped unconditionally and the next queued one, if any, is promoted.
        if (!running)
            return;
        clearPrimary();
        playNextPrimary();
    }

    /**
     * 更新槽中的订单数值
     *
     * @param index 槽索引
     * @param rank  新值
     */
    public void updateSlotValue(int index, int rank) {
        if (!running)
            return;

        DistinctLiveData<GiftOrder> live = slots.get(index);
        if (live == null)
            return;

        GiftOrder order = live.getCurrentValue();
        if (order == null)
            return;

        // Only records the value; the slot keeps the same order, and onSlotFinished later compares
        // this rank with the quantity.
        order.setRank(rank);
    }

    /**
     * 添加礼物
     *
     * @param timestamp   时间
     * @param sender      赠送者
     * @param receiver    接收者
     * @param giftId      礼物ID
     * @param price       礼物价值
     * @param quantity    数量
     * @param index       中奖序号
     * @param selected    是否选中
     * @param srcGiftId   礼物来源ID
     */
    public final void addGift(long timestamp, TUser sender, TUser receiver,
                         long giftId, double price, int quantity, int index, boolean selected,
                         Long srcGiftId) {
        if (!running)
            return;

        // Returns early, with nothing queued, if the gift, its bonus source gift, or (for type 3)
        // the dress with the same id is missing from the cached config.
        ConfigBean config = ShopDataRepository.getInstance().getCachedConfig();
        ConfigBean.GiftBean bean;

        bean = config.getGiftById(giftId);
        if (bean == null)
            return;
        ConfigBean.GiftBean src = null;
        if (srcGiftId != null) {
            src = config.getGiftById(srcGiftId);
            if (src == null)
                return;
        }

        ConfigBean.DressBean dress = null;
        // Type 3 gifts look up a dress under the gift's own id; enqueueResourceAnimation reads its
        // resource from this dress.
        if (bean.getType() == 3) {
            dress = config.getDressById(giftId);
            if (dress == null)
                return;
        }

        GiftOrder order = new GiftOrder(timestamp, sender, receiver, bean, price, quantity, 0, 0L, index, selected, src, dress);

        // 分发礼物动画
        try {
            // dispatchRecord receives a clone rather than the order that may be queued below; a
            // clone failure only skips the effect, and slot handling still runs.
            dispatchRecord(order.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // 尝试添加到已存在的动画
        int slotSz = slots.size();
        // Merge order: a slot already showing the same key, then a pending order, then a stored
        // finished record; otherwise this order is queued as new. Merging into a slot also updates
        // index and selected.
        for (int i = 0; i < slotSz; ++i) {
            GiftOrder value = slots.get(i).getCurrentValue();
            if (value != null && value.getKey().equals(order.getKey())) {
                value.addQuantity(order.getQuantity());
                value.setIndex(index);
                value.setSelected(selected);
                return;
            }
        }

        if (!updatePendingRecord(order.getKey(), order.getQuantity())) {
            // A stored record is taken out of the map and queued again with the combined quantity.
            // Example: a stored quantity of 5 plus a new gift of 3 becomes one queued order of
            // quantity 8.
            GiftOrder record = recordsByKey.get(order.getKey());
            if (record != null) {
                recordsByKey.remove(order.getKey());
                record.addQuantity(order.getQuantity());
                record.setIndex(index);
                record.setSelected(selected);
            } else {
                record = order;
            }
            enqueueRecord(record);

        }
    }

    /**
     * 处理发送礼物事件
     *
     * @param event 发送礼物事件
     */
    public void onSendGift(SendGiftEvent event) {
        // Maps event fields onto addGift: amount becomes quantity, lottery the index and flag the
        // selected state, and a missing source gift is passed as null, so no bonus lookup happens.
        GiftBaseInfo srcGift = event.getData().getSrcGift();
        addGift(event.getTime(), event.getData().getSender(),
                event.getData().getReceiver(), event.getData().getGift().getId(),
                event.getData().getPrice(), event.getData().getAmount(),
                event.getData().getLottery(), event.getData().getFlag(),
                srcGift == null ? null : srcGift.getId());
    }

    /**
     * 将礼物订单分配到动画槽中
     *
     * @param order 礼物订单
     * @param index 槽索引
     */
    public final void assignToSlot(GiftOrder order, int index) {
        // Overwrites whatever the slot holds; playNextInSlot only calls this when the slot is
        // empty.
        DistinctLiveData<GiftOrder> live = slots.get(index);
        live.updateValue(order);
    }

    /**
     * 将礼物订单分配到主动画中
     *
     * @param record 礼物订单
     */
    public final void assignToPrimary(MicRecord record) {
        primaryQueue.updateValue(record);
    }

    /**
     * 入队图标动画。
     */
    public final void enqueueIconAnimation(GiftOrder order, ConfigBean.GiftBean.AnimationBean animation) {
        // Icon animations pass 1 as the fourth MicRecord argument and pair the animation effect
        // with the gift icon.
        MicRecord.TextPair pair = new MicRecord.TextPair();
        pair.setFirst(animation.getEffect());
        pair.setSecond(order.getGift().getIcon());
        MicRecord record = new MicRecord(order.getSender(), order.getReceiver(), order.getPrice(), 1, pair);
        insertAnimation(record);
    }

    /**
     * 插入动画
     */
    public final void insertAnimation(MicRecord newAnimation) {
        // Each list stays sorted by amount, highest first, and the new record goes before the
        // first entry with a smaller amount, so equal amounts keep arrival order. Example: [9, 5,
        // 5, 2] plus a new 5 gives [9, 5, 5, 5, 2].
        if (isSelfUser(newAnimation.getOwner().getUserId())) {
            int insertIndex = selfAnimations.size();
            for (int i = 0, size = selfAnimations.size(); i < size; ++i) {
                if (!(selfAnimations.get(i).getAmount() < newAnimation.getAmount())) {
                    continue;
                }
                insertIndex = i;
                break;
            }
            selfAnimations.add(insertIndex, newAnimation);
        } else {
            int insertIndex = otherAnimations.size();
            for (int i = 0, size = otherAnimations.size(); i < size; ++i) {
                if (!(otherAnimations.get(i).getAmount() < newAnimation.getAmount())) {
                    continue;
                }
                insertIndex = i;
                break;
            }
            otherAnimations.add(insertIndex, newAnimation);
        }

        // Runs after insertion and before trimming, so if the primary channel is free the top
        // record, possibly this new one, is shown at once.
        playNextPrimary();

        int otherSize = otherAnimations.size();
        int selfSize = selfAnimations.size();
        int total = otherSize + selfSize;
        // Above 200 queued records, the lowest-amount tail of the others' list is cut first, then
        // the local user's tail. Example: 150 others and 51 self gives remove 1, so others shrinks
        // to 149; 0 others and 201 self keeps the first 200 self records.
        int remove = total - 200;
        if (remove > 0) {
            List<MicRecord> otherLeft = null;

            // 裁剪其他人的动画
            if (otherSize >= remove) {
                // The kept part is copied into a new list, so it no longer views the larger list.
                otherLeft = otherAnimations.subList(0, otherSize - remove);
                otherAnimations = new ArrayList<>(otherLeft);
            } else {
                // 清空其他人的动画，并从自己的动画中删除剩余的需要删除的
                otherAnimations = new ArrayList<>();
                List<MicRecord> selfLeft = selfAnimations.subList(0, selfSize - (remove - otherSize));
                selfAnimations = new ArrayList<>(selfLeft);
            }
        }
    }

    /**
     * 入队资源动画。
     */
    public final void enqueueResourceAnimation(GiftOrder order, ConfigBean.GiftBean.AnimationBean ani) {
        // Resource animations pass 2 and take their second text from the order's dress resource,
        // which addGift loads only for type 3 gifts.
        MicRecord.TextPair pair = new MicRecord.TextPair();
        pair.setFirst(ani.getEffect());
        pair.setSecond(order.getDress().getResource());
        MicRecord record = new MicRecord(order.getSender(), order.getReceiver(), order.getPrice(), 2, pair);
        insertAnimation(record);
    }

    /**
     * 存储礼物订单到记录中
     *
     * @param order 礼物订单
     */
    public final void putRecord(GiftOrder order) {
        // Replaces any earlier record under the same key.
        recordsByKey.put(order.getKey(), order);
    }

    /**
     * 将礼物订单加入待处理队列
     *
     * @param order 礼物订单
     */
    public final void enqueueRecord(GiftOrder order) {
        // Sorted by price, highest first, with ties in arrival order; the list is chosen by sender
        // here, whereas insertAnimation uses the record owner.
        if (isSelfUser(order.getSender().getUserId())) {
            int insertIndex = selfPending.size();
            for (int i = 0, size = selfPending.size(); i < size; ++i) {
                if (!(selfPending.get(i).getPrice() < order.getPrice())) {
                    continue;
                }
                insertIndex = i;
                break;
            }
            selfPending.add(insertIndex, order);
        } else {
            int insertIndex = otherPending.size();
            for (int i = 0, size = otherPending.size(); i < size; ++i) {
                if (!(otherPending.get(i).getPrice() < order.getPrice())) {
                    continue;
                }
                insertIndex = i;
                break;
            }
            otherPending.add(insertIndex, order);
        }

        // Every empty slot is refilled before trimming, so the trim below only counts orders still
        // waiting.
        for (int i = 0, size = slots.size(); i < size; ++i) {
            playNextInSlot(i);
        }

        // Above 200 waiting orders, the cheapest others are cut first, then the cheapest self
        // orders. Example: 10 others and 195 self gives remove 5, keeping 5 others; 2 others and
        // 201 self gives remove 3, cutting both others and one self order.
        int otherSize = otherPending.size();
        int selfSize = selfPending.size();
        int total = otherSize + selfSize;
        int remove = total - 200;

        List<GiftOrder> removed = null;
        if (remove > 0) {
            // 裁剪其他人的待处理队列
            if (otherSize >= remove) {
                // The subList views are copied before otherPending is replaced, so removed holds
                // its own list of the cut orders.
                int keep = otherSize - remove;
                List<GiftOrder> otherLeft = new ArrayList<>(otherPending.subList(0, keep));
                removed = new ArrayList<>(otherPending.subList(keep, otherSize));
                otherPending = otherLeft;
            } else {
                // 清空其他人的待处理队列
                removed = otherPending;
                otherPending = new ArrayList<>();
                // 从自己的待处理队列中删除剩余的需要删除的
                int keep = selfSize - (remove - otherSize);
                // keep = selfSize - (remove - otherSize); with 201 self orders and 1 left to cut,
                // keep is 200.
                List<GiftOrder> selfLeft = new ArrayList<>(selfPending.subList(0, keep));
                removed.addAll(selfPending.subList(keep, selfSize));
                selfPending = selfLeft;
            }
        }

        // Cut orders are marked complete (rank equals quantity) and stored, so a repeat gift
        // within the expiry window revives them in addGift.
        if (removed != null) {
            // 将已删除的全部放到记录中
            for (GiftOrder record : removed) {
                record.setRank(record.getQuantity());
                record.setExpireTime(System.currentTimeMillis());
                putRecord(record);
            }
        }
    }

    /**
     * 入队效果动画。
     */
    public final void enqueueEffectAnimation(GiftOrder order, String effect) {
        // Only queued records are checked, not the one shown in primaryQueue, so an effect can be
        // queued again while it plays.
        boolean exist = false;
        // 去重：类型为 0 且 first 相同
        for (MicRecord record : selfAnimations) {
            // getCount() == 0 matches the 0 this method passes to the MicRecord constructor, so
            // icon (1) and resource (2) records never block an effect.
            if (record.getCount() == 0 && record.getState().getFirst().equals(effect)) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            for (MicRecord record : otherAnimations) {
                if (record.getCount() == 0 && record.getState().getFirst().equals(effect)) {
                    exist = true;
                    break;
                }
            }
        }

        if (!exist) {
            MicRecord.TextPair pair = new MicRecord.TextPair();
            pair.setFirst(effect);
            // Effect records set only the first text; the second is left unset.
            MicRecord record = new MicRecord(order.getSender(), order.getReceiver(), order.getPrice(), 0, pair);
            insertAnimation(record);
        }
    }

    /**
     * 处理收到的礼物信息，进行分类入队
     */
    public final void dispatchRecord(GiftOrder order) {
        // 分类入队
        if (order.getBonusGift() != null && hasAnimation(order.getBonusGift())) {
            // A bonus gift with an animation wins; otherwise the gift's own animation is used, and
            // a gift with neither queues nothing.
            dispatchByAnimationType(order, order.getBonusGift());
        } else {
            if (hasAnimation(order.getGift())) {
                dispatchByAnimationType(order, order.getGift());
            }
        }
    }

    /**
     * 停止管理器
     */
    public void halt() {
        // Unlike stop(), leaves running true and keeps all queues; only the expiry timer stops.
        cancelTimer();
    }

    /**
     * 重置管理器状态
     */
    public void reset() {
        // Fresh collections replace the old ones, so references obtained earlier keep their old
        // contents.
        selfPending = new ArrayList<>();
        otherPending = new ArrayList<>();

        recordsByKey = new HashMap<>();

        selfAnimations = new ArrayList<>();
        otherAnimations = new ArrayList<>();

        // Slot and primary holders are set to null rather than replaced, so the objects returned
        // by getSlots() and getPrimaryQueue() stay the same and see the clear.
        for (int i = 0, size = slots.size(); i < size; ++i) {
            clearSlot(i);
        }
        clearPrimary();
    }

    /**
     * 开始管理器。
     */
    public void start() {
        // A second call does nothing, so repeated starts never create extra timers.
        if (running) return;

        running = true;

        // Expired records are dropped at once instead of waiting a second for the first timer run.
        purgeExpired();
        startTimer();
    }

    /**
     * 停止管理器。
     */
    public void stop() {
        if (!running)
            return;

        running = false;
        // Stopping discards every queue, stored record and displayed item, so a later start()
        // begins empty.
        reset();

        cancelTimer();
    }

    /**
     * 查找索引
     *
     * @param list 列表
     * @param key  键
     * @return 索引
     */
    public final int indexOfKey(List<GiftOrder> list, String key) {
        // Linear scan returning the first match, or -1 when no order has this key, including on an
        // empty list.
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            if (list.get(i).getKey().equals(key)) return i;
        }
        return -1;
    }

    /**
     * 更新待处理记录
     *
     * @param key         键
     * @param addQuantity 数量
     * @return 是否更新成功
     */
    public final boolean updatePendingRecord(String key, int addQuantity) {
        // The others' queue is searched before the local user's; the first match gets the whole
        // amount and the search stops.
        int index = indexOfKey(otherPending, key);
        if (index != -1) {
            otherPending.get(index).addQuantity(addQuantity);
            return true;
        }
        index = indexOfKey(selfPending, key);
        if (index != -1) {
            selfPending.get(index).addQuantity(addQuantity);
            return true;
        }
        return false;
    }

    /**
     * 检查礼物动画是否过期，去除已过期的动画
     */
    public final void purgeExpired() {
        // Keys are gathered first and removed afterwards, since removing map entries while
        // iterating entrySet would throw ConcurrentModificationException. Example: expire time
        // 10000 is dropped at now 15001 but kept at exactly 15000.
        long now = System.currentTimeMillis();
        List<String> expiredKeys = new ArrayList<>();
        for (Map.Entry<String, GiftOrder> entry : recordsByKey.entrySet()) {
            if (now - entry.getValue().getExpireTime() > 5000) {
                expiredKeys.add(entry.getKey());
            }
        }
        for (String key : expiredKeys) {
            recordsByKey.remove(key);
        }
    }

    /**
     * 按动画类型分发
     *
     * @param order    礼物订单
     * @param giftBean 礼物信息
     */
    public final void dispatchByAnimationType(GiftOrder order, ConfigBean.GiftBean giftBean) {
        // Type 0 uses the gift's effect string directly; types 1 and 2 use its AnimationBean; any
        // other type is only logged.
        int type = giftBean.getAnimationType();
        switch (type) {
            case 0:
                enqueueEffectAnimation(order, giftBean.getEffect());
                break;
            case 1:
                enqueueIconAnimation(order, giftBean.getAnimation());
                break;
            case 2:
                enqueueResourceAnimation(order, giftBean.getAnimation());
                break;
            default:
                AppUtils.logError("Wrong GiftAnimationType: " + giftBean.getAnimationType());
                break;
        }
    }

    /**
     * 添加待处理记录到槽中
     *
     * @param index 槽索引
     */
    public final void playNextInSlot(int index) {
        // Fills only an empty slot, taking the highest-priced local order before any of the
        // others'.
        if (slots.get(index).getCurrentValue() == null) {
            if (selfPending.size() > 0) {
                // 自己的优先级更高
                assignToSlot(selfPending.remove(0), index);
            } else if (otherPending.size() > 0) {
                assignToSlot(otherPending.remove(0), index);
            }
        }
    }

    /**
     * 添加待处理记录到主队列中
     */
    public final void playNextPrimary() {
        // Same rule for the primary channel: the highest-amount local record goes first.
        if (primaryQueue.getCurrentValue() == null) {
            if (selfAnimations.size() > 0) {
                assignToPrimary(selfAnimations.remove(0));
            } else if (otherAnimations.size() > 0) {
                assignToPrimary(otherAnimations.remove(0));
            }
        }
    }

    /**
     * 清除槽记录
     *
     * @param index 槽索引
     */
    public final void clearSlot(int index) {
        slots.get(index).updateValue(null);
    }

    /**
     * 清除主动画
     */
    public final void clearPrimary() {
        primaryQueue.updateValue(null);
    }

    /**
     * 开始时间线，定时在主线程清除过期记录
     */
    public final void startTimer() {
        // Cancels any running timer first, so repeated calls never leave two timers.
        cancelTimer();
        timer = new Timer();
        // Starts after 1000 ms and repeats every 1000 ms on the Timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs purgeExpired on the UI thread, so recordsByKey is touched there and not on
                // the timer thread.
                ThreadUtils.runOnUiThread(GiftAnimationManager.this::purgeExpired);
            }
        }, 1000, 1000);
    }

    /**
     * 取消时间线
     */
    public final void cancelTimer() {
        // Timer.cancel stops future runs; the field is cleared so a later cancel does nothing and
        // startTimer creates a new Timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
