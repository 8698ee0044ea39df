/*
 * Turns custom IM messages of type 1000022 into GroupGiftMessage cards and keeps those cards in
 * step with user info. parseMessage decodes the UTF-8 JSON notify, looks up the gift in the hall
 * config and the receiver in UserRepository. bindView inflates the card and wires the send and
 * avatar buttons through throttled listeners back to onSendGiftClick and onAvatarClick, which call
 * the shared GroupGiftListener. The constructor registers with the UserRepository event bus, so
 * onUserInfoMemoryCacheChanged can later update each card's stored user and ask for a payload-8
 * rebind that redraws only the name and avatar.
 */
package app.chat;

import android.annotation.SuppressLint;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.github.florent37.shapeofview.shapes.RoundRectView;
import com.lsx.siyu.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.notify.PelteLorIMGroupGiftSentNotify;
import com.evdarex.datacenter.proxy.beans.SelfInfo;

import app.display.DensityUtils;
import app.display.GlideHelper;
import app.event.UserListEvent2;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import app.peltelor.repository.UserRepository;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.lantaren.model.RoomMemberItem;

import locator.ServiceLocator;
import errors.ErrorConsumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupGiftProvider extends MessageItemProvider<GroupGiftMessage, GroupGiftViewHolder> {

    /**
     * Built by the first getInstance call, which also registers it on the event bus.
     */
    public static GroupGiftProvider instance;
    /**
     * Set through setListener; while it is null, send and avatar taps are dropped.
     */
    public GroupGiftListener listener;

    public GroupGiftProvider() {
        // This registration is what lets onUserInfoMemoryCacheChanged receive UserListEvent2 from
        // the user repository's bus.
        UserRepository.getInstance().getEventBus().register(this);
    }

    /**
     * Static bridges that AvatarClickListener and GiftSendClickListener use to reach the private
     * handlers.
     */
    public static void dispatchAvatarClick(GroupGiftProvider provider, GroupGiftMessage message, View view) {
        provider.onAvatarClick(message, view);
    }

    public static void dispatchSendClick(GroupGiftProvider provider, GroupGiftMessage message, View view) {
        provider.onSendGiftClick(message, view);
    }

    public static GroupGiftProvider getInstance() {
        if (instance == null) {
            instance = new GroupGiftProvider();
        }
        return instance;
    }

    @Override
    public int getItemType() {
        // Equals the seat number that GroupGiftMessage sets.
        return 100015;
    }

    @Override
    public List<Integer> getMessageTypes() {
        return Collections.singletonList(1000022);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public boolean bindView(GroupGiftViewHolder viewHolder,
                                  GroupGiftMessage item,
                                  int currPosition,
                                  List<Object> payloads) {
        // When payloads are present, only the first one is read, as an Integer bit set, and the
        // full card is not rebuilt.
        if (!payloads.isEmpty()) {
            Iterator<Object> iterator = payloads.iterator();
            if (iterator.hasNext()) {
                Object object = iterator.next();
                // Payload bit 8: only the receiver's name and avatar need refreshing
                if ((((Integer)object) & 8) != 0) {
                    bindSenderInfo(viewHolder.itemView.findViewById(R.id.cl_custom_root), item.getSender());
                }
                return true;
            } else {
                return true;
            }
        } else {
            // Full bind: the card is inflated without a parent, so fixed 246x88dp params are set
            // before it goes into the bubble.
            View rootView = View.inflate(viewHolder.itemView.getContext(), R.layout.app_im_group_gift_sent_item, null);
            rootView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(246), DensityUtils.dpToPx(88)));

            RoundRectView bgView = rootView.findViewById(R.id.rrv_bg);
            // The item's muted flag picks these corner radii, and further down it picks the send
            // button's label.
            if (item.isMuted()) {
                bgView.setTopLeftRadiusDp(7);
                bgView.setTopRightRadius(0);
                bgView.setBottomRightRadiusDp(12);
                bgView.setBottomLeftRadiusDp(7);
            } else {
                bgView.setTopLeftRadiusDp(0);
                bgView.setTopRightRadiusDp(7);
                bgView.setBottomRightRadiusDp(7);
                bgView.setBottomLeftRadiusDp(12);
            }

            GlideHelper.getInstance().loadSized(viewHolder.itemView.getContext(), item.getGift().getIcon(),
                    rootView.findViewById(R.id.iv_gift), 0,
                    DensityUtils.dpToPx(55), DensityUtils.dpToPx(55),
                    null);

            bindSenderInfo(rootView, item.getSender());

            TextView tvGiftName = rootView.findViewById(R.id.tv_gift_name);
            // Example: a gift named Rose with count 3 is shown as Rosex3, with no spaces.
            tvGiftName.setText(item.getGift().getName() + "x" + item.getGiftNum());

            TextView tvSend = rootView.findViewById(R.id.tv_send);
            if (item.isMuted()) {
                tvSend.setText(Utils.getApp().getString(R.string.app_group_gift_send_continue));
            } else {
                tvSend.setText(Utils.getApp().getString(R.string.app_group_gift_send_send));
            }

            // Each new listener captures this item, so a tap acts on the message bound at this
            // position.
            tvSend.setOnClickListener(new GiftSendClickListener(this, item));
            rootView.findViewById(R.id.iv_avatar).setOnClickListener(new AvatarClickListener(this, item));

            viewHolder.setBubbleContent(rootView);
            // The rounded card view serves as the background, so the default bubble background is
            // turned off.
            viewHolder.setBubbleBackgroundVisible(false);
            return true;
        }
    }

    @Override
    public GroupGiftViewHolder createViewHolder(ViewGroup parent) {
        return new GroupGiftViewHolder(createContentView(parent));
    }

    @Override
    public GroupGiftMessage parseMessage(V2TIMMessage msg) {
        // Returns null when the gift id is not in the hall config, so no card is built.
        PelteLorIMGroupGiftSentNotify notify = parseNotify(msg);
        ConfigBean.GiftBean gift = UserListBuilder.initInstance().getHallConfig().getGiftById(notify.getData().getGiftId());
        if (gift == null) {
            return null;
        }

        // Looks up the single receiver id. When no cached user comes back, a TUser is made from
        // the id alone so the card still has a user.
        TUser receiver = UserRepository.getInstance().getUsersNow(Collections.singletonList(notify.getData().getReceiver())).get(0);
        if (receiver == null) {
            receiver = TUser.newInstance(notify.getData().getReceiver());
        }
        return new GroupGiftMessage(receiver, gift, notify.getData().getGiftNum());
    }

    private PelteLorIMGroupGiftSentNotify parseNotify(V2TIMMessage message) {
        byte[] opt = message.getCustomElem().getData();
        return new Gson().fromJson(new String(opt, StandardCharsets.UTF_8), PelteLorIMGroupGiftSentNotify.class);
    }

    public void setListener(GroupGiftListener listener) {
        this.listener = listener;
    }

    /**
     * Used both by the full bind and by the payload-8 refresh; the name shown is the user's show
     * name.
     */
    public final void bindSenderInfo(View rootView, TUser user) {
        TextView tvName = rootView.findViewById(R.id.tv_receiver_name);
        tvName.setText(user.getShowName());

        GlideHelper.getInstance().loadImage(rootView.getContext(), user.getPortrait(),
                rootView.findViewById(R.id.iv_avatar), null);
    }

    /**
     * Taps are ignored until self info is loaded. When the card's user id equals the current
     * user's id, an error is shown instead of sending.
     */
    private void onSendGiftClick(GroupGiftMessage message, View view) {
        SelfInfo.SelfUserInfo selfInfo = SelfRepository.getInstance().getSelfInfo();
        if (selfInfo == null) {
            return;
        }
        if (message.getSender().getUserId() == selfInfo.getUserId()) {
            ServiceLocator.get(ErrorConsumer.class).show(R.string.app_group_gift_send_can_not_send_self);
            return;
        }

        // The listener gets the card's user id, gift id, count and muted flag, so it receives the
        // same gift and count the card shows.
        if (listener != null) {
            listener.onSendGift(message.getSender().getUserId(),
                    message.getGift().getGiftId(),
                    message.getGiftNum(),
                    message.isMuted());
        }
    }

    private void onAvatarClick(GroupGiftMessage msg, View v) {
        if (listener != null) {
            listener.onAvatarClick(msg.getSender().getUserId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoMemoryCacheChanged(UserListEvent2 event) {
        com.tencent.qcloud.tim.uikit.modules.chat.base.MessageListAdapter adapter =
                com.tencent.qcloud.tim.uikit.modules.chat.ChatManagerKit.getInstance().getCurrentMessageAdapter();
        if (adapter == null) {
            return;
        }

        // Refresh the gift items whose receiver's info changed
        List<RoomMemberItem> messageList = adapter.getItems();
        // Maps each user id to every (position, message) pair in the adapter for that user.
        // Example: cards at positions 2 and 5 for user 42 give 42 -> [(2, m2), (5, m5)].
        Map<Long, List<Pair<Integer, GroupGiftMessage>>> groupGiftMessageMap = new HashMap<>();
        int size = messageList.size();
        for (int i = 0; i < size; i++) {
            RoomMemberItem roomMemberItem = messageList.get(i);
            if (roomMemberItem instanceof GroupGiftMessage) {
                GroupGiftMessage msg = (GroupGiftMessage) roomMemberItem;
                // Keyed by user id; every card that shares a receiver is kept in the list.
                List<Pair<Integer, GroupGiftMessage>> pairs = groupGiftMessageMap.get(msg.getSender().getUserId());
                if (pairs == null) {
                    pairs = new ArrayList<>();
                    groupGiftMessageMap.put(msg.getSender().getUserId(), pairs);
                }
                pairs.add(new Pair<>(i, msg));
            }
        }

        // For each user in the event that has cards, the stored user is replaced and each of its
        // positions is rebound with payload 8. Users with no card are skipped. Positions come from
        // the pass above, so they refer to the list as it was read there.
        for (TUser user : (List<TUser>) (List) event.getUsers()) {
            List<Pair<Integer, GroupGiftMessage>> pairs = groupGiftMessageMap.get(user.getUserId());
            if (pairs != null) {
                for (Pair<Integer, GroupGiftMessage> pair : pairs) {
                    pair.second.setSender(user);
                    // Payload 8 makes bindView redraw only the receiver name and avatar.
                    adapter.notifyItemChanged(pair.first, 8);
                }
            }
        }
    }

    public interface GroupGiftListener {
        void onSendGift(long receiver, long giftId, int giftNum, boolean isMuted);

        void onAvatarClick(long userId);
    }
}
