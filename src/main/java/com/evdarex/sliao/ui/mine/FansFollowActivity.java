/*
 * Shows the current user's follow and fans lists as two ViewPager2 pages, page 0 for follows and
 * page 1 for fans, under a header with the user's nickname and both counts. The starting page
 * comes from the saved state or the launch extras under typeKey. Header taps, page swipes and
 * setup all set currentTab and then post message 10000, whose handler moves the pager to
 * currentTab and restyles the headers through updateTabs. The counts load asynchronously from the
 * repository and are written into the header labels when they arrive.
 */
package com.evdarex.sliao.ui.mine;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.uber.autodispose.AutoDispose;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.user.follow.beans.FocusInfoBean;
import com.evdarex.uikit.activity.BaseActivity;

import locator.ServiceLocator;

import app.ui.listener.FansFollowFragment;

import app.peltelor.repository.UserRepository;

import schedulers.SchedulerProvider;

import errors.ErrorConsumer;

import app.display.ThrottleClickHelper;
import app.display.ThrottleClickListener;

public class FansFollowActivity extends BaseActivity implements ThrottleClickListener {
    public TextView followText;
    public View followIndicator;
    public TextView fansText;
    public View fansIndicator;
    public RelativeLayout followLayout;
    public RelativeLayout fansLayout;
    public ViewPager2 viewPager;
    public ImageView backBtn;
    public TextView nameText;
    /**
     * onSaveInstanceState also stores the open page under this key, so a recreated activity
     * reopens that page.
     */
    public static final String typeKey = FansFollowActivity.class.getName() + ".Type"; //0关注，1粉丝
    public static final String nameKey = FansFollowActivity.class.getName() + ".Name";
    /**
     * Index of the selected page, kept in step with the pager by the handler; it starts at 0, so
     * the follow page shows when no type was passed.
     */
    public Integer currentTab = 0;

    /**
     * This handler runs on the main looper, so posting 10000 defers the pager move and header
     * restyle until the current main-thread work, such as initView, has finished. The null check
     * covers a message handled before the pager was looked up.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 10000) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(currentTab);
                    FansFollowActivity.this.updateTabs(currentTab);
                }
            }
        }
    };

    /**
     * Puts only the page type in the bundle, for example createArguments(1) to open on the fans
     * page; initParams reads the same key.
     */
    public static Bundle createArguments(int type) {
        Bundle args = new Bundle();
        args.putInt(typeKey, type);
        return args;
    }

    @Override
    public int getThrottleInterval() {
        return ThrottleClickHelper.defaultInterval(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_fans_follow;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    /**
     * Prefers the passed bundle and falls back to the intent extras only when it is null. A bundle
     * without typeKey yields 0 from getInt, so the follow page opens.
     */
    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            currentTab = bundle.getInt(typeKey);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        fansLayout = findViewById(R.id.rl_fans);
        followLayout = findViewById(R.id.rl_follow);

        fansText = findViewById(R.id.tv_fans);
        fansIndicator = findViewById(R.id.vw_fans);

        followText = findViewById(R.id.tv_follow);
        followIndicator = findViewById(R.id.vw_follow);

        viewPager = findViewById(R.id.vp_fans_follow);
        backBtn = findViewById(R.id.iv_return);
        backBtn.setOnClickListener(this::onBackClick);
        fansLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        nameText = findViewById(R.id.tv_name);

        // Needs the pager lookup above, because it installs the adapter and page callback on it.
        setupViewPager();
        //设置用户名
        TUser selfUser = UserRepository.getInstance().getSelfUser();
        if (selfUser != null && selfUser.getNickName() != null) {
            nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            nameText.setText(selfUser.getNickName());
        }
        // The sync of pager and header styles for the starting tab is posted rather than done
        // inline.
        handler.sendEmptyMessage(10000);
    }

    @SuppressLint("SetTextI18n")
    public final void setupViewPager() {
        // Counts load on the io scheduler and arrive on the main thread because showFocusInfo sets
        // label text. AutoDispose ends the subscription with the activity lifecycle, and failures
        // go to the shared ErrorConsumer.
        UserRepository.getInstance().getFocusInfo()
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showFocusInfo, ServiceLocator.get(ErrorConsumer.class)::accept);

        // 设置适配器
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Page 0 builds the fragment with argument 0 and page 1 with argument 2. Any other
                // position gets an empty Fragment, though getItemCount limits the pager to two
                // pages.
                switch (position) {
                    case 0:
                        return FansFollowFragment.newInstance(0);
                    case 1:
                        return FansFollowFragment.newInstance(2);
                    default:
                        return new Fragment();
                }
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });

        // A swipe stores the new page in currentTab before posting, so the queued setCurrentItem
        // targets the page already shown and only the header styles change.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position) {
                    case 0:
                        currentTab = 0;
                        handler.sendEmptyMessage(10000);
                        break;
                    case 1:
                        currentTab = 1;
                        handler.sendEmptyMessage(10000);
                        break;
                }
            }
        });
        viewPager.setCurrentItem(currentTab != null ? currentTab : 0);
    }

    private void showFocusInfo(FocusInfoBean focusInfoBean) throws Exception {
        // An example label is the fans string followed by "(12)". The subscription delivers on the
        // main thread, since the views are touched here.
        fansText.setText(this.getString(R.string.app_fans_follow_fans) + "(" + focusInfoBean.getFansNum() + ")");
        followText.setText(this.getString(R.string.app_fans_follow_follow) + "(" + focusInfoBean.getFocusNum() + ")"
        );
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Marks the chosen header with a visible indicator and a bold label in app_color_white. The
     * other header gets a normal label in app_color_white_60 and an INVISIBLE indicator, which
     * keeps its layout space. Position 0 highlights follow; 1 or any other value highlights fans.
     */
    public final void updateTabs(int position) {
        int colorUnselected = getResources().getColor(R.color.app_color_white_60);
        int colorSelected = getResources().getColor(R.color.app_color_white);
        Log.e("focus", "focus---->" + position);
        if (position == 0) {
            fansIndicator.setVisibility(View.INVISIBLE);
            fansText.setTextColor(colorUnselected);
            fansText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            followIndicator.setVisibility(View.VISIBLE);
            followText.setTextColor(colorSelected);
            followText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (position == 1) {
            fansIndicator.setVisibility(View.VISIBLE);
            fansText.setTextColor(colorSelected);
            fansText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            followIndicator.setVisibility(View.INVISIBLE);
            followText.setTextColor(colorUnselected);
            followText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            fansText.setTextColor(colorSelected);
            fansText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            fansIndicator.setVisibility(View.VISIBLE);
            followText.setTextColor(colorUnselected);
            followText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            followIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        ThrottleClickHelper.onClick(this, view);
    }

    @Override
    public void onThrottleClick(View v) {
        // The follow branch relies on the posted message to move the pager, while the fans branch
        // also moves it at once; both end in the same handler sync.
        if (v.getId() == R.id.rl_follow) {
            currentTab = 0;
            handler.sendEmptyMessage(10000);
        } else if (v.getId() == R.id.rl_fans) {
            currentTab = 1;
            viewPager.setCurrentItem(currentTab);
            handler.sendEmptyMessage(10000);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same typeKey that initParams reads back into currentTab.
        outState.putInt(typeKey, currentTab);
    }
}
