package square;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdarex.datacenter.db.entity.TUser;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.display.GlideHelper;
import app.peltelor.repository.UserListBuilder;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import schedulers.SchedulerProvider;
import com.uber.autodispose.AutoDispose;
import selection.SelectionListener;
import selection.UserSelectionPage;

/**
 * One page of the square's user list: the world chat's users of one gender (page 0 gender 1, page
 * 1 gender 0), paged, each row ticked when the user is among the selected ones. A tap selects or
 * unselects the user and tells the listener.
 */
public class SquareUserListFragment extends Fragment implements UserSelectionPage {
    public static final String ARG_POSITION = SquareUserListFragment.class.getName() + ".position";
    public static final String ARG_SELECTED = SquareUserListFragment.class.getName() + ".selected";
    public static final int PAGE_SIZE = 20;

    public SelectionListener selectionListener;
    public List<TUser> selectedUsers = new ArrayList<>();
    public BaseQuickAdapter<TUser, BaseViewHolder> userAdapter;
    public RefreshLayout refreshLayout;
    public int gender;
    public int page = 1;

    public static SquareUserListFragment newInstance(int position, ArrayList<TUser> selectedUsers) {
        SquareUserListFragment fragment = new SquareUserListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putParcelableArrayList(ARG_SELECTED, selectedUsers);
        fragment.setArguments(args);
        return fragment;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_fragment_square_user_select, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        gender = args.getInt(ARG_POSITION) == 0 ? 1 : 0;
        ArrayList<TUser> selected = args.getParcelableArrayList(ARG_SELECTED);
        if (selected != null) {
            selectedUsers = selected;
        }
        refreshLayout = (RefreshLayout) view.findViewById(R.id.srl_refresh);
        RecyclerView userList = view.findViewById(R.id.rv_user);
        userAdapter = new BaseQuickAdapter<TUser, BaseViewHolder>(R.layout.app_item_square_user_list) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, TUser user) {
                GlideHelper.getInstance().loadImage(requireContext(), user.getPortrait(), holder.getView(R.id.iv_user_avatar), null);
                holder.setText(R.id.tv_user_name, user.getNickName());
                holder.setGone(R.id.iv_is_vip, !user.isVip());
                holder.setImageResource(R.id.iv_select_icon, indexOf(user) >= 0
                        ? R.mipmap.app_user_selection_icon_ok : R.mipmap.app_user_selection_icon_no);
            }
        };
        userAdapter.setOnItemClickListener((adapter, itemView, position) -> onUserClick(position));
        userList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        userList.setAdapter(userAdapter);
        refreshLayout.setOnRefreshListener(layout -> loadPage(page = 1));
        refreshLayout.setOnLoadMoreListener(layout -> loadPage(page + 1));
        loadPage(page);
    }

    public final void loadPage(int pageNo) {
        UserListBuilder.initInstance().getNearbyUsers(gender, pageNo, PAGE_SIZE)
                .observeOn(SchedulerProvider.mainThread())
                .doFinally(this::finishLoading)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(users -> onUsersLoaded(pageNo, users), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private void onUsersLoaded(int pageNo, List<TUser> users) {
        if (pageNo == 1) {
            userAdapter.setList(users);
        } else {
            userAdapter.addData(users);
        }
        page = pageNo;
        // a page shorter than the requested size is the last one
        refreshLayout.setNoMoreData(users.size() < PAGE_SIZE);
    }

    private void finishLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private int indexOf(TUser user) {
        for (int i = 0; i < selectedUsers.size(); i++) {
            if (selectedUsers.get(i).getUserId() == user.getUserId()) {
                return i;
            }
        }
        return -1;
    }

    private void onUserClick(int position) {
        TUser user = userAdapter.getItem(position);
        int index = indexOf(user);
        if (selectionListener == null) {
            return;
        }
        // The selected list is the host's: the listener adds or removes the user.
        if (index < 0) {
            selectionListener.onUserSelected(user);
        } else {
            selectionListener.onUserUnselected(selectedUsers.get(index));
        }
        userAdapter.notifyItemChanged(position);
    }

    @Override
    public void deselectUser(TUser user) {
        if (userAdapter == null) {
            return;
        }
        for (int i = 0; i < userAdapter.getData().size(); i++) {
            if (userAdapter.getData().get(i).getUserId() == user.getUserId()) {
                userAdapter.notifyItemChanged(i);
            }
        }
    }
}
