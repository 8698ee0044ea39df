/*
 * Shows the intimacy conversation list with two toggles, one for sort mode and one for an
 * online-only filter, plus a banner urging the user to enable notifications. The list is loaded by
 * ConversationListController, which is handed sortAndFilter as a callback; each toggle flips a
 * field and reloads the list so the callback reapplies the choice. A LongEvent received over
 * EventBus triggers a fetch of that user's details, followed by a reload of the message history.
 */
package com.evdarex.sliao.ui.message;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import app.beans.ChatMessageInfo;

import com.lsx.siyu.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import display.OpenSettingsHelper;

import errors.ErrorConsumer;

import app.event.LongEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import app.call.NotificationChannelManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.peltelor.repository.UserListBuilder;

import locator.ServiceLocator;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class IntimacyMessageFragment extends BaseFragment {
    public TextView sortButton;
    public TextView onlineText;
    public ImageView onlineIcon;
    /**
     * 0 keeps the controller's own order; 1 sorts with compareConversations.
     */
    public int sortMode = 0;
    public boolean onlineOnly = false;
    public ConstraintLayout notificationLayout;
    public ConversationListController conversationList;

    public TextView openNotificationButton;

    public static IntimacyMessageFragment newInstance() {
        IntimacyMessageFragment fragment = new IntimacyMessageFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_item_intimacy_message;
    }
    /**
     * Views and listeners are built on the first onResume only, so a later resume does not create
     * a second controller.
     */
    public boolean isInit = false;
    @Override
    public void onResume() {
        if (!isInit) {
            isInit = true;
            initViews();
        }
        //如果未开启通知打开通知开关
        notificationLayout.setVisibility(NotificationChannelManager.getInstance().areNotificationsEnabled() ? View.GONE : View.VISIBLE);

        super.onResume();
    }

    public final void initViews() {
        notificationLayout = (ConstraintLayout) findViewById(R.id.cl_notification);
        openNotificationButton = notificationLayout.findViewById(R.id.tv_notification_open);
        sortButton = (TextView) findViewById(R.id.tv_sort);
        LinearLayout onlineLayoutBtn = (LinearLayout) findViewById(R.id.ll_online);
        onlineText = (TextView) findViewById(R.id.tv_online);
        onlineIcon = (ImageView) findViewById(R.id.iv_btn_online);

        openNotificationButton.setOnClickListener((v) -> {
            openNotificationSettings(v);
        });
        SmartRefreshLayout swipeRefresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        //消息列表
        RecyclerView listView = swipeRefresh.findViewById(R.id.rv_conversation);
        // The method reference lets the controller pass each loaded list through sortAndFilter
        // before showing it.
        conversationList = new ConversationListController(getActivity(), this, swipeRefresh, listView, 2, null, this::sortAndFilter);
        sortButton.setOnClickListener((v) -> {
            onSortClick(v);
        });
        onlineLayoutBtn.setOnClickListener((v) -> {
            onOnlineClick(v);
        });
    }

    //排序
    public List sortAndFilter(ConversationListController conversationList, List data) {
        // With no filter and time order the input list is returned unchanged; otherwise a new list
        // is built, so the controller's list is never reordered in place.
        if (data.isEmpty() || (sortMode == 0 && !onlineOnly)) {
            return data;
        }
        List res;
        if (onlineOnly) {
            res = new LinkedList<>();
            for (int i = 0; i < data.size(); i++) {
                ChatMessageInfo conversation = (ChatMessageInfo) data.get(i);
                // Conversations whose sender is null are dropped by the online filter.
                if (conversation.getSender() != null && conversation.getSender().isOnline()) {
                    res.add(conversation);
                }
            }
        } else {
            res = new ArrayList<>(data);
        }
        if (sortMode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Both branches order by getType descending; below API level N, where
                // Comparator.comparing is not available, compareByIntimacy gives the same order.
                Collections.sort(res, Comparator.comparing(ChatMessageInfo::getType).reversed());
            } else {

                Collections.sort(res, (Object o1, Object o2) -> {
                    ChatMessageInfo info1 = (ChatMessageInfo) o1;
                    ChatMessageInfo info2 = (ChatMessageInfo) o2;
                    return compareByIntimacy(info1, info2);
                });
            }
            // Collections.sort is stable and compareConversations breaks ties down to the id, so
            // this pass sets the final order.
            Collections.sort(res, (Object o1, Object o2) -> {
                ChatMessageInfo message1 = (ChatMessageInfo) o1;
                ChatMessageInfo message2 = (ChatMessageInfo) o2;
                return compareConversations(message1, message2);
            });
        }
        return res;
    }

    //按照亲密度排序
    public static int compareByIntimacy(ChatMessageInfo message1, ChatMessageInfo message2) {
        return Integer.compare(message2.getType(), message1.getType());
    }

    /**
     * Own conversations first, then higher intimacy, then newer time, then id; a null intimacy or
     * time sorts after a present one. A missing sender sorts after a present one.
     */
    public static int compareConversations(ChatMessageInfo message1, ChatMessageInfo message2) {
        // Example: two non-self conversations whose senders score 80 and 50 return -1, so the 80
        // comes first; with equal scores, times 1000 and 2000 return 1, so the newer one comes
        // first.
        if (message1.isSelf() != message2.isSelf()) {
            return message1.isSelf() ? -1 : 1;
        }
        if ((message1.getSender() == null) != (message2.getSender() == null)) {
            return message1.getSender() == null ? 1 : -1;
        }
        // Both senders are non-null here because the previous check returned when only one was
        // missing.
        if (message1.getSender() != null && !Objects.equals(message1.getSender().getScore(), message2.getSender().getScore())) {
            if (message1.getSender().getScore() == null) {
                return 1;
            }
            if (message2.getSender().getScore() == null) {
                return -1;
            }
            return message1.getSender().getScore() < message2.getSender().getScore() ? 1 : -1;
        }
        if (!Objects.equals(message1.getTime(), message2.getTime())) {
            if (message1.getTime() == null) {
                return 1;
            }
            if (message2.getTime() == null) {
                return -1;
            }
            return message1.getTime() < message2.getTime() ? 1 : -1;
        }
        // Equal self flag, score and time fall back to id order so no two distinct conversations
        // compare equal.
        return message1.getId().compareTo(message2.getId());
    }

    private void onSortClick(View v) {
        sortMode = sortMode == 0 ? 1 : 0;
        // The label reads the time text in mode 0 and the intimacy text in mode 1.
        sortButton.setText(sortMode == 0 ? R.string.app_message_intimacy_sort_time : R.string.app_message_intimacy_sort_intimacy);
        sortButton.setTextColor(this.getResources().getColor(R.color.app_min_online));
        // Reloading makes the controller call sortAndFilter again with the new mode.
        conversationList.loadConversations();
    }

    private void onOnlineClick(View v) {
        onlineOnly = !onlineOnly;
        if (onlineOnly) {
            onlineText.setTextColor(this.getResources().getColor(R.color.app_min_online));
            // The icon shows the filter state; the list is reloaded below so the filter takes
            // effect.
            onlineIcon.setImageResource(R.mipmap.app_message_intimacy_filter_select_1);
        } else {
            onlineText.setTextColor(this.getResources().getColor(R.color.app_min_online));
            onlineIcon.setImageResource(R.mipmap.app_message_intimacy_filter_unselect_1);
        }
        conversationList.loadConversations();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQmdEvent(LongEvent qmdEvent) {
        Long userId = qmdEvent.getUserId();
        // Events without a user id are ignored.
        if (userId == null){
            return;
        }
        UserListBuilder.initInstance().getUserDetail(qmdEvent.getUserId())
                .subscribeOn(AndroidSchedulers.mainThread())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(requireActivity(), Lifecycle.Event.ON_DESTROY)
                ))
                .subscribe((levelSettings) -> {
                    Log.d("TAG", "onQmdEvent: 亲密度改变打招呼的~"+levelSettings.getMinScore());
                    // On success the history is reloaded; any error goes to the shared
                    // ErrorConsumer from ServiceLocator.
                    UserListBuilder.initInstance().getHistoryMessages();
                }, ServiceLocator.get(ErrorConsumer.class)::onError);
    }

    public static void openNotificationSettings(View v) {
        OpenSettingsHelper.openSettings();
    }

}
