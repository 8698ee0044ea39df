/*
 * Routes the action bar's menu icon, the status bar style and back presses to the first page's
 * fragment when one is present. The fragment reference is filled lazily, so every use checks it
 * for null. Status bar and back handling defer to the fragment only while page 0 is current and
 * its getLightStatusBar returns a non-null value; otherwise the base activity behaviour applies.
 */
package com.evdarex.sliao.ui.message;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.display.ThrottleClickListener;

import com.lsx.siyu.R;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import app.chat.clicks.LifecycleCallback;

/**
 * Hosts a single-page ViewPager2 whose only page is a MessageListFragment.
 */
public class MessageHelpActivity extends BaseActivity {
  public CustomActionBar actionBar;
  public ViewPager2 viewPager;

  /**
   * Start and stop do nothing; this callback only satisfies what newInstance expects.
   */
  public final LifecycleCallback defaultCallback = new LifecycleCallback() {
    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
  };

  //ViewPager 第一页的 Fragment
  public MessageListFragment messageFragment = null;

  @Override
  public int getStatusBarViewId() {
    return R.id.vw_status;
  }

  @Override
  public int getLayoutId() {
    return R.layout.app_activity_message_help;
  }

  @Override
  public boolean isStatusBarDark() {
    // When the fragment reports a value, that value is returned. A null value falls back to the
    // base activity's setting.
    if (viewPager.getCurrentItem() == 0 && messageFragment != null) {
      if (messageFragment.getLightStatusBar() != null) {
        return Boolean.TRUE.equals(messageFragment.getLightStatusBar());
      }
    }
    return super.isStatusBarDark();
  }


  @Override
  public void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    getActionBar();
    actionBar = findViewById(R.id.actionbar);
    // Clicks are throttled, and a click before the fragment exists is ignored.
    actionBar.setStyleWithIcon(getString(R.string.app_message_greet),R.mipmap.app_clear_notice_message_black, new ThrottleClickListener(){
      @Override
      public void onThrottleClick(View v) {
        if (messageFragment != null) {
          messageFragment.showMoreMenu(v);
        }
      }
    });
    actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));

    viewPager = findViewById(R.id.vp_main);

    //实例化
    viewPager.setAdapter(new FragmentStateAdapter(this) {
      @NonNull
      @Override
      public Fragment createFragment(int position) {
        switch (position) {
          case 0:
            // The field is set when ViewPager2 creates the page or when a restored page attaches,
            // so it stays null until then.
            messageFragment =
                MessageListFragment.newInstance(defaultCallback);
            return messageFragment;
          default:
            // Never reached, because getItemCount returns 1.
            return new Fragment();
        }
      }

      @Override
      public int getItemCount() {
        return 1;
      }
    });
    //默认显示第一页
    viewPager.setCurrentItem(0);
  }

  @Override
  public void onAttachFragment(@NonNull Fragment fragment) {
    super.onAttachFragment(fragment);
    // Restored MessageListFragment instances are not created through createFragment, so this
    // assignment is their only way into the field.
    if (fragment instanceof MessageListFragment) {
      messageFragment = (MessageListFragment) fragment;
    }
  }
  @Override
  public void onBackPressed() {
    // 先交给第一页的 Fragment 处理此事件
    if (viewPager.getCurrentItem() == 0 && messageFragment != null) {
      if (messageFragment.getLightStatusBar() != null) {
        messageFragment.handleBack();
        return;
      }
    }
    super.onBackPressed();
  }
}
