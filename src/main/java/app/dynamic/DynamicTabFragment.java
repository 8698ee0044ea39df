package app.dynamic;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lsx.siyu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.ActivityNavigator;
import app.event.LongHolder;
import event.InteractiveUnreadNumEvent;

/**
 * The moments tab of the main screen: the recommended feed (flag 0) and the followed feed (flag 1)
 * of DynamicListFragment, the interaction notices with their unread count, and the way to post.
 */
public class DynamicTabFragment extends base.BaseFragment {
    public TextView recommendTab;
    public TextView followTab;
    public TextView noticeNumText;
    public final Fragment[] feeds = new Fragment[2];
    public int currentTab = -1;

    @Override
    public int getLayoutResId() {
        return R.layout.app_fragment_dynamic_tab;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recommendTab = view.findViewById(R.id.tv_tab_recommend);
        followTab = view.findViewById(R.id.tv_tab_follow);
        noticeNumText = view.findViewById(R.id.tv_notice_num);
        recommendTab.setOnClickListener(new OwnerThrottleClickA(this));
        followTab.setOnClickListener(new OwnerThrottleClickB(this));
        view.findViewById(R.id.iv_notice).setOnClickListener(new OwnerThrottleClickC(this));
        view.findViewById(R.id.iv_publish).setOnClickListener(new OwnerThrottleClickD(this));
        showTab(0);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public final void showTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        currentTab = tab;
        if (feeds[tab] == null) {
            feeds[tab] = DynamicListFragment.newInstance(getViewLifecycleOwner(), tab);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.fl_dynamic_list, feeds[tab]).commitNow();
        recommendTab.setSelected(tab == 0);
        followTab.setSelected(tab == 1);
    }

    public static void clickFirstTab(DynamicTabFragment owner, View v) {
        owner.showTab(0);
    }

    public static void clickSecondTab(DynamicTabFragment owner, View v) {
        owner.showTab(1);
    }

    public static void clickNotice(DynamicTabFragment owner, View v) {
        ActivityNavigator.getInstance().openMessageInteraction(owner.requireActivity());
    }

    public static void clickPublish(DynamicTabFragment owner, View v) {
        ActivityNavigator.getInstance().openDynamicRelease(owner.requireActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractiveUnreadNumChanged(InteractiveUnreadNumEvent event) {
        int num = event.getNum();
        noticeNumText.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        noticeNumText.setText(num > 99 ? "99+" : String.valueOf(num));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerChangedEvent(LongHolder event) {
        // This tab shows no banner of its own; the subscriber index names the method for it.
    }
}
