package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.lsx.siyu.R;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

/**
 * Greeting settings: three tabs, the greeting texts at 0, images at 1 and voice clips at 2. Each tab
 * reports its item count here, and the count shows on that tab's header.
 */
public class GreetSettingActivity extends BaseActivity implements GreetSettingTextFragment.Listener,
        GreetSettingImageFragment.Listener, GreetSettingAudioFragment.Listener {
    public CustomActionBar actionBar;
    public TextView textTab;
    public TextView imageTab;
    public TextView audioTab;
    public ViewPager2 viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_greet_setting;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        textTab = findViewById(R.id.tv_tab_text);
        imageTab = findViewById(R.id.tv_tab_image);
        audioTab = findViewById(R.id.tv_tab_audio);
        viewPager = findViewById(R.id.vp_greet_setting);

        actionBar.setStyle(getString(R.string.app_activity_greet_setting));
        textTab.setOnClickListener(v -> viewPager.setCurrentItem(0));
        imageTab.setOnClickListener(v -> viewPager.setCurrentItem(1));
        audioTab.setOnClickListener(v -> viewPager.setCurrentItem(2));

        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                switch (position) {
                    case 1:
                        return GreetSettingImageFragment.newInstance();
                    case 2:
                        return GreetSettingAudioFragment.newInstance();
                    default:
                        return GreetSettingTextFragment.newInstance();
                }
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                textTab.setSelected(position == 0);
                imageTab.setSelected(position == 1);
                audioTab.setSelected(position == 2);
            }
        });
    }

    @Override
    public void onTextCountChanged(GreetSettingTextFragment fragment, int count) {
        textTab.setText(getString(R.string.app_greet_setting_tab_text) + "(" + count + ")");
    }

    @Override
    public void onImageCountChanged(GreetSettingImageFragment fragment, int count) {
        imageTab.setText(getString(R.string.app_greet_setting_tab_image) + "(" + count + ")");
    }

    @Override
    public void onAudioCountChanged(GreetSettingAudioFragment f, int count) {
        audioTab.setText(getString(R.string.app_greet_setting_tab_audio) + "(" + count + ")");
    }
}
