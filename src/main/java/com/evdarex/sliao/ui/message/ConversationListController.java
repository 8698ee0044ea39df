/*
 * Binds a RecyclerView to a conversation adapter and keeps it in step with the conversation lists
 * held by UserListBuilder. The conversationType picks the source list, and each list passes
 * through the optional filter before it reaches the adapter. On every resume the list is reloaded
 * and the controller is registered on UserListBuilder's EventBus; on pause it is unregistered, so
 * changes posted while paused are picked up by the next reload. Row taps, the row buttons and the
 * long-press popup send open, pin, mute and delete requests. Each request is disposed at
 * ON_DESTROY, and its errors go to ErrorConsumer.
 */
package com.evdarex.sliao.ui.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.sliao.ui.widget.MsgOptPopup;

import functions.ActionUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.config.ActivityNavigator;

import com.uber.autodispose.AutoDispose;

import locator.ServiceLocator;

import java.util.List;
import java.util.Objects;

import errors.ErrorConsumer;

import app.ui.ConversationAdapter;

import app.event.ListResult;
import app.event.ListResultB;
import app.event.ListResultC;
import app.event.ListResultD;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.chad.library.adapter.base.BaseQuickAdapter;

import schedulers.SchedulerProvider;

import app.peltelor.repository.UserListBuilder;

import app.beans.ChatMessageInfo;

/**
 * 会话列表控制器：为 RecyclerView 绑定会话适配器，处理条目的点击、长按菜单，
 * 并按会话类型从 EventBus 接收会话变化后刷新列表。
 *
 * 这是一个<b>控制器</b>，而非Fragment。多个页面可以复用同一套会话列表逻辑，
 * 通过 {@link LoadPreparer} 与 {@link ConversationFilter} 注入各自的差异。
 */
public class ConversationListController {

  /**
   * 下拉刷新时，在加载数据之前做一些准备。
   */
  public interface LoadPreparer {
    /**
     * Called at the start of each pull-to-refresh, before the switch-state request is made, and
     * only when a refresh layout was supplied.
     */
    void prepare(ConversationListController controller);
  }

  /**
   * When a filter is set, it is applied to every list before it reaches the adapter, both on the
   * resume reload and on each matching change event.
   */
  public interface ConversationFilter {

    /**
     * 过滤会话
     *
     * @param controller       当前整个控制器对象
     * @param conversationList 源会话
     * @return 过滤后的会话。可以是源会话，但是用户可能对源会话进行了处理
     */
    List<ChatMessageInfo> filter(ConversationListController controller,
        List<ChatMessageInfo> conversationList);

    /**
     * 打招呼或自定义会话变化时，会回调此方法（仅类型 2 的列表）
     */
    default void onDataLoaded() {
    }
  }

  /**
   * Scopes every request to ON_DESTROY through AutoDispose and drives EventBus registration
   * through its lifecycle.
   */
  public final LifecycleOwner lifecycleOwner;
  public final ConversationAdapter<ChatMessageInfo, BaseViewHolder> adapter;
  /**
   * 1 selects greet, 2 intimacy and 3 custom conversations, and any other value the full list. It
   * also decides which change events replace the adapter's list.
   */
  public final int conversationType;
  public final ConversationFilter filter;

  public ConversationListController(Activity activity,
                                    LifecycleOwner lifecycleOwner,
                                    @Nullable SmartRefreshLayout refreshLayout,
                                    RecyclerView rvConversationList,
                                    int conversationType,
                                    @Nullable LoadPreparer loadPreparer,
                                    @Nullable ConversationFilter filter) {
    this.lifecycleOwner = lifecycleOwner;
    this.conversationType = conversationType;

    this.filter = filter;

    // Without a refresh layout there is no pull-to-refresh, and the load preparer is never called.
    if (refreshLayout != null) {
      ClassicsHeader header = new ClassicsHeader(activity);
      header.setEnableLastTime(false);
      refreshLayout.setRefreshHeader(header);

      //设置 Footer 为 经典样式
      refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
      // Marks the footer as having no more data, so the list offers pull-to-refresh but no paging.
      refreshLayout.setNoMoreData(true);
      refreshLayout.setOnRefreshListener(refreshLayout1 -> refreshData(loadPreparer,
          lifecycleOwner, refreshLayout1));
    }

    // The empty braces create an anonymous subclass of ConversationAdapter bound to the item
    // layout.
    adapter = new ConversationAdapter<ChatMessageInfo, BaseViewHolder>(
        R.layout.app_item_message) {
    };
    // cl_content takes both click and long click, while tv_top and tv_delete are handled in
    // onItemChildClick.
    adapter.addChildLongClickViewIds(R.id.cl_content);
    adapter.addChildClickViewIds(R.id.cl_content, R.id.tv_top, R.id.tv_delete);
    adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(activity,
        adapter, view
        , position));
    // The diff callback decides which rows are the same conversation and whether their contents
    // changed.
    adapter.setDiffCallback(new ConversationDiffCallback());
    rvConversationList.setLayoutManager(new LinearLayoutManager(activity,
        RecyclerView.VERTICAL,
        false));
    rvConversationList.setAdapter(adapter);
    adapter.setOnItemChildLongClickListener(
        (adapter, view, position) -> onItemLongClick(adapter, view, position));
    // Registration on the EventBus follows this observer, so no change events arrive before the
    // first ON_RESUME.
    lifecycleOwner.getLifecycle().addObserver(
        (LifecycleEventObserver) (source, event) -> onLifecycleChanged(source, event));
  }

  private void refreshData(@Nullable LoadPreparer preparer, LifecycleOwner lifecycleOwner,
                           RefreshLayout refreshLayout) {
    if (preparer != null) {
      preparer.prepare(this);
    }
    UserListBuilder.initInstance()
        .fetchSwitchState()
        .observeOn(SchedulerProvider.get())
        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner,
            Lifecycle.Event.ON_DESTROY)))
        .subscribe(switchState -> refreshLayout.finishRefresh(),
            throwable -> {
              // Finishes at once (delay 0), marked as failed, and sets the no-more-data state.
              refreshLayout.finishRefresh(0, false, true);
              ServiceLocator.get(ErrorConsumer.class).handle(throwable);
            });
  }

  private void onItemChildClick(Activity activity,
                                BaseQuickAdapter adapter,
                                View view,
                                int position) {
    int viewId = view.getId();
    // isSelf is read as the current pinned or muted state and its inverse is sent. For example, an
    // item with isSelf true sends false.
    if (viewId == R.id.tv_top) {
      ChatMessageInfo chatMessageInfo =
          (ChatMessageInfo) adapter.getItem(position);
      // Items with a sender are private chats keyed by the sender's user id. Items without one use
      // the extra's send time as the id and are muted rather than pinned.
      if (chatMessageInfo.getSender() != null) {
        updateTop(chatMessageInfo.getSender().getUser().getUserId(),
            !chatMessageInfo.isSelf());
      } else {
        updateMute(chatMessageInfo.getExtra().getSendTime(),
            !chatMessageInfo.isSelf());
      }
    } else if (viewId == R.id.tv_delete) {
      ChatMessageInfo chatMessageInfo =
          (ChatMessageInfo) adapter.getItem(position);
      // Only conversations with a sender can be deleted; for other rows the button does nothing.
      if (chatMessageInfo.getSender() != null) {
        deleteConversation(chatMessageInfo.getSender().getUser().getUserId());
      }
    } else if (viewId == R.id.cl_content) {
      ChatMessageInfo chatMessageInfo =
          (ChatMessageInfo) adapter.getItem(position);
      if (chatMessageInfo.getSender() != null) {
        ActivityNavigator.getInstance().openPrivateChat(activity,
            chatMessageInfo.getSender().getUser().getUserId(), false);
      } else {
        // Rows without a sender open a family chat, using the extra's send time and URL.
        ActivityNavigator.getInstance().openFamilyChat(activity,
            chatMessageInfo.getExtra().getSendTime(),
            chatMessageInfo.getExtra().getUrl());
      }
    }
  }

  private boolean onItemLongClick(BaseQuickAdapter adapter, View view,
                                  int position) {
    ChatMessageInfo elem =
        (ChatMessageInfo) adapter.getItem(position);
    // Only rows with a sender get the popup, but the long press is consumed either way because
    // true is returned.
    if (elem.getSender() != null) {
      showOptionsPopup(view, elem);
    }
    return true;
  }

  private void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
    // The list is loaded before registering, so the adapter shows current data even if no event
    // arrives after resume.
    if (event == Lifecycle.Event.ON_RESUME) {
      loadConversations();
      UserListBuilder.initInstance().getEventBus()
          .register(this);
    } else if (event == Lifecycle.Event.ON_PAUSE) {
      // Unregistering on pause means events posted while paused are not delivered. The reload on
      // the next resume covers them.
      UserListBuilder.initInstance().getEventBus()
          .unregister(this);
    }
  }

  /**
   * Results are observed on the SchedulerProvider scheduler, success goes to the shared success
   * consumer, and the subscription is disposed at ON_DESTROY.
   */
  @SuppressLint("CheckResult")
  public final void deleteConversation(long id) {
    UserListBuilder.initInstance().deleteConversation(id)
        .observeOn(SchedulerProvider.get())
        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner,
            Lifecycle.Event.ON_DESTROY)))
        .subscribe(ActionUtil.successConsumer(),
            ServiceLocator.get(ErrorConsumer.class)::handle);
  }

  public ConversationAdapter<ChatMessageInfo, BaseViewHolder> getAdapter() {
    return adapter;
  }

  @SuppressLint("CheckResult")
  public final void updateTop(long id, boolean isTop) {
    UserListBuilder.initInstance().setTop(id,
        isTop)
        .observeOn(SchedulerProvider.get())
        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner,
            Lifecycle.Event.ON_DESTROY)))
        .subscribe(ActionUtil.successConsumer(),
            ServiceLocator.get(ErrorConsumer.class)::handle);
  }

  @SuppressLint("CheckResult")
  public final void updateMute(long id, boolean isMute) {
    // Sends the given mute state. Callers here pass the extra's send time as the id.
    UserListBuilder.initInstance().setMute(id, isMute)
        .observeOn(SchedulerProvider.get())
        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner,
            Lifecycle.Event.ON_DESTROY)))
        .subscribe(ActionUtil.successConsumer(),
            ServiceLocator.get(ErrorConsumer.class)::handle);
  }

  /**
   * Reads the list for conversationType synchronously from UserListBuilder and replaces the
   * adapter contents.
   */
  public void loadConversations() {
    List<ChatMessageInfo> list;

    switch (conversationType) {
      case 1:
        list = UserListBuilder.initInstance().getGreetConversations();
        break;
      case 2:
        list = UserListBuilder.initInstance().getIntimacyConversations();
        break;
      case 3:
        list = UserListBuilder.initInstance().getCustomConversations();
        break;
      default:
        list = UserListBuilder.initInstance().getConversations();
        break;
    }
    adapter.setList(filter != null ?
        filter.filter(this, list) :
        list);
  }

  /**
   * 显示删除+置顶的悬浮菜单
   *
   * @param v           被长按的条目 View
   * @param messageInfo 某条会话的消息
   */
  public final void showOptionsPopup (View v, ChatMessageInfo messageInfo){
    // 如果没有有效数据，则不显示
    if (messageInfo == null) {
      return;
    }
    // 1. 创建悬浮菜单
    MsgOptPopup popup = new MsgOptPopup(v.getContext());
    // The label follows isSelf, which is the same flag that onTop inverts.
    popup.updateTopLabel(messageInfo != null && messageInfo.isSelf());
    // 2. 设置点击事件
    popup.setListener(new MsgOptPopup.MsgOptListener() {
      @Override
      public void onDelete() {
        if (messageInfo != null  && messageInfo.getSender() != null) {
          // 执行删除聊天逻辑
          deleteConversation(messageInfo.getSender().getUser().getUserId());
        } else {
          Log.d("有问题", "对象:" + JSON.toJSONString(messageInfo));
        }
        Log.d("点击", "点击了删除~");
        popup.dismiss();
      }

      @Override
      public void onTop() {
        // onTop toggles pinning for private chats and mute for others, mirroring the tv_top
        // button.
        if (messageInfo.getSender() != null) {
          // 执行置顶逻辑
          updateTop(messageInfo.getSender().getUser().getUserId(),
              !messageInfo.isSelf());

        } else {
          // 执行禁用逻辑
          updateMute(messageInfo.getExtra().getSendTime(),
              !messageInfo.isSelf());
        }
        popup.dismiss();

      }
    });

    // 3. 计算显示位置：获取条目在窗口中的坐标
    int[] location = new int[2];
    // getLocationInWindow fills the array with x at index 0 and y at index 1, in window pixels.
    v.getLocationInWindow(location);
    int y = location[1]; // 条目在窗口中的 Y 坐标

    // 4. 显示：水平方向居中于条目，垂直方向在条目 Y 坐标下方偏移
    popup.showAt(v.getWidth() / 2,
        //给出一个偏移量
        y + 20);

  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onConversationsChanged(ListResult event) {
    // Only the full-list controller (type 0) replaces its list from this event.
    if (conversationType == 0) {
      adapter.setList(filter != null ?
          filter.filter(this, (List<ChatMessageInfo>) event.getData()) :
          (List<ChatMessageInfo>) event.getData());
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCustomConversationsChanged(ListResultB event) {
    // The flag is set whatever this controller's type is, before any list is replaced.
    UserListBuilder.initInstance().setCustomConversationsChanged(true);
    if (conversationType == 3) {
      adapter.setList(filter != null ?
              filter.filter(this, (List<ChatMessageInfo>) event.getData()) :
              (List<ChatMessageInfo>) event.getData()
            );
    }
    // An intimacy list does not take the custom data itself; it only notifies its filter through
    // onDataLoaded.
    if (conversationType == 2) {
      if (filter != null) {
        filter.onDataLoaded();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onGreetConversationsChanged(ListResultC event) {
    if (conversationType == 1) {
      adapter.setList(filter != null ?
              filter.filter(this, (List<ChatMessageInfo>) event.getData()) :
              (List<ChatMessageInfo>) event.getData()
            );
    }
    // Greet changes likewise notify an intimacy list's filter without replacing its rows.
    if (conversationType == 2) {
      if (filter != null) {
        filter.onDataLoaded();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onIntimacyConversationsChanged(ListResultD event) {
    if (conversationType == 2) {
      adapter.setList(filter != null ?
              filter.filter(this, (List<ChatMessageInfo>) event.getData()) :
              (List<ChatMessageInfo>) event.getData()
            );
    }
  }

  /**
   * Rows are matched by id, and a matched row is redrawn only when a shown field differs.
   */
  public static class ConversationDiffCallback extends DiffUtil.ItemCallback<ChatMessageInfo> {
    @Override
    public boolean areContentsTheSame(@NonNull ChatMessageInfo oldItem,
                                                        @NonNull ChatMessageInfo newItem) {
      // Type, isSelf, time and text are always compared. The old item's sender picks the rest:
      // sender fields for private chats, extra fields otherwise. This relies on the new item being
      // the same kind.
      return oldItem.getType() == newItem.getType() &&
          oldItem.isSelf() == newItem.isSelf() &&
          Objects.equals(oldItem.getTime(),
              newItem.getTime()) &&
          Objects.equals(oldItem.getText(),
              newItem.getText()) && (oldItem.getSender() != null ?
          (Objects.equals(oldItem.getSender().getUser().getPortrait(),
              newItem.getSender().getUser().getPortrait()) &&
              Objects.equals(oldItem.getSender().getUser().getShowName(),
                  newItem.getSender().getUser().getShowName()) &&
              Objects.equals(oldItem.getSender().getNickname(),
                  newItem.getSender().getNickname()) &&
              oldItem.getSender().isOnline() == newItem.getSender().isOnline() &&
              Objects.equals(oldItem.getSender().getScore(),
                  newItem.getSender().getScore())) :
          (oldItem.getExtra().getSize() ==
              newItem.getExtra().getSize() &&
              oldItem.getExtra().isCached() ==
                  newItem.getExtra().isCached() &&
              Objects.equals(oldItem.getExtra().getUrl(),
                  newItem.getExtra().getUrl()) &&
              Objects.equals(oldItem.getExtra().getPath(),
                  newItem.getExtra().getPath()))
      );
    }

    @Override
    public boolean areItemsTheSame(@NonNull ChatMessageInfo oldItem,
                        @NonNull ChatMessageInfo newItem) {
      // getId must be non-null on the old item for the equals call.
      return oldItem.getId().equals(newItem.getId());
    }

  }
}
