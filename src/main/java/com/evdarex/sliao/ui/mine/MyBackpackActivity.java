/*
 * Shows the user's backpack records in a three-column grid under an action bar whose menu opens
 * the bag-detail screen. initActivity binds the views and styles the bar, then calls initList
 * before loadBackpack, because the load callback uses the adapter and refresh layout that initList
 * sets up. Records are fetched once through UserListBuilder, delivered on the main thread and tied
 * to the activity lifecycle through AutoDispose. Pull-to-refresh only closes its header and issues
 * no new fetch.
 */
package com.evdarex.sliao.ui.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beans.GiftRecord;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import app.display.GlideHelper;
import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

import com.uber.autodispose.AutoDispose;

import java.util.List;

import locator.ServiceLocator;

import app.config.ActivityNavigator;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.peltelor.repository.UserListBuilder;

import schedulers.SchedulerProvider;

import errors.ErrorConsumer;

public class MyBackpackActivity extends BaseActivity {


    public CustomActionBar actionBar;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Created in initList; onListLoaded dereferences it, so a load must not start before initList
     * has run.
     */
    public BaseQuickAdapter<GiftRecord, BaseViewHolder> adapter;


    @Override
    public int getLayoutId() {
        return R.layout.app_activity_my_backpack;
    }

    @Override
    public int getImmersionViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        recyclerView = findViewById(R.id.rv_backpack);
        refreshLayout = findViewById(R.id.srl_refresh);

        // The title comes from resources and the menu label is a literal; menu taps pass through
        // ThrottleClickHelper before onThrottleClick opens the bag-detail screen.
        actionBar.setStyleAndMenu(getString(R.string.app_my_backpack_title),
                "记录", new ThrottleClickListener() {
            // The listener's default methods are delegated to its helper explicitly
            @Override
            public int getThrottleInterval() {
                return ThrottleClickHelper.getThrottleInterval(this);
            }

            @Override
            public void onClick(View v) {
                ThrottleClickHelper.onClick(this, v);
            }

            @Override
            public void onThrottleClick(View v) {
                ActivityNavigator.getInstance().openBagDetail(MyBackpackActivity.this);
            }
        });
        actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));
        actionBar.setMenuStyleColor(getResources().getColor(R.color.app_color_white));
        // initList must come first, since loadBackpack's callback touches the adapter and
        // refreshLayout.
        initList();
        loadBackpack();
    }

    /**
     * observeOn moves the result to the main thread so onListLoaded can touch views; failures go
     * to the ErrorConsumer taken from ServiceLocator.
     */
    public final void loadBackpack(){
        UserListBuilder.initInstance()
                .loadChannelList()
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose
                        .autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(list->{
                    onListLoaded(list);
                }, ServiceLocator.get(ErrorConsumer.class)::handleError);
    }

    private void onListLoaded(List<GiftRecord> list) throws Exception {
        // An empty result installs the empty layout and ends the refresh. A non-empty result
        // replaces the adapter data and makes no finishRefresh call.
        if(list.isEmpty()){
            // The empty view is set only when there is no header layout or it has no children.
            if(adapter.getHeaderLayout() == null || adapter.getHeaderLayout().getChildCount() == 0){
                adapter.setEmptyView(R.layout.app_my_backpack_empty);
            }
            refreshLayout.finishRefresh(true);
        } else {
            adapter.setNewData(list);
        }
    }

    public final void initList(){
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(layout -> {
            onRefresh(layout);
        });
        // Three cells per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        adapter = new BaseQuickAdapter<GiftRecord, BaseViewHolder>(R.layout.app_item_backpack) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, GiftRecord item) {
                // The record's getTime() value, turned to a string, fills the count text.
                baseViewHolder.setText(R.id.tv_gift_num, String.valueOf(item.getTime()));
                // A record with a gift shows its icon and name. Without a gift, count 0, 1 or 2
                // picks one of three hammer name strings, and a null or any other count sets no
                // name.
                if(item.getGift() != null){
                    GlideHelper.getInstance().loadWithPlaceholder(MyBackpackActivity.this,
                            item.getGift().getIcon(),
                            baseViewHolder.getView(R.id.iv_gift),
                            0,
                            null);
                    baseViewHolder.setText(R.id.tv_gift_name, item.getGift().getName());
                }else if(item.getCount() != null) {
                    switch (item.getCount()){
                        case 0:
                            baseViewHolder.setText(R.id.tv_gift_name, R.string.app_my_backpack_gold_hammer);
                            break;
                        case 1:
                            baseViewHolder.setText(R.id.tv_gift_name, R.string.app_my_backpack_silver_hammer);
                            break;
                        case 2:
                            baseViewHolder.setText(R.id.tv_gift_name, R.string.app_my_backpack_copper_hammer);
                            break;
                    }

                }

            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void onRefresh(RefreshLayout layout){
        // Closes the refresh header after a 1000 ms delay; no data is reloaded.
        refreshLayout.finishRefresh(1000);
    }
}
