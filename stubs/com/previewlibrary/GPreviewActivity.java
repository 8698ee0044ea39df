// Stand-in for the image preview library's activity: pages through the images the builder passed in a ViewPager and hands its subclasses the hooks they override.
package com.previewlibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.media.BaseMediaFragment;
import preview.MediaSource;

public class GPreviewActivity extends AppCompatActivity {

    /** Index of the image on screen. */
    public int currentIndex;

    private List<MediaSource> images;
    private Class<? extends Fragment> fragmentClass;
    private GPreviewBuilder.IndicatorType type;
    private ViewPager viewPager;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getThemeResId() != 0) {
            setTheme(getThemeResId());
        }
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (setContentLayout() != 0) {
            getLayoutInflater().inflate(setContentLayout(), root, true);
        }
        indicator = new TextView(this);
        indicator.setId(R.id.ltAddDot);
        indicator.setTextColor(0xFFFFFFFF);
        indicator.setShadowLayer(2f, 0f, 0f, 0xFF000000);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        initView(savedInstanceState);
    }

    /** Reads what the builder put in the intent. */
    @SuppressWarnings("unchecked")
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        images = intent.getParcelableArrayListExtra(GPreviewBuilder.KEY_IMAGE_PATHS);
        if (images == null) {
            images = new ArrayList<>();
        }
        currentIndex = intent.getIntExtra(GPreviewBuilder.KEY_POSITION, 0);
        type = (GPreviewBuilder.IndicatorType) intent.getSerializableExtra(GPreviewBuilder.KEY_TYPE);
        fragmentClass = (Class<? extends Fragment>) intent.getSerializableExtra(GPreviewBuilder.KEY_FRAGMENT);
        if (fragmentClass == null) {
            fragmentClass = BaseMediaFragment.class;
        }
    }

    /** Sets up the pager on the current image; subclasses find their own views after this. */
    public void initView(Bundle savedInstanceState) {
        if (getStatusViewId() != 0) {
            View statusView = findViewById(getStatusViewId());
            int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (statusView != null && resId != 0) {
                statusView.getLayoutParams().height = getResources().getDimensionPixelSize(resId);
            }
        }
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                try {
                    Fragment fragment = fragmentClass.newInstance();
                    fragment.setArguments(BaseMediaFragment.createArguments(images.get(position)));
                    return fragment;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                showIndicator();
            }
        });
        viewPager.setCurrentItem(currentIndex, false);
        showIndicator();
    }

    private void showIndicator() {
        if (type == GPreviewBuilder.IndicatorType.Number) {
            indicator.setText((currentIndex + 1) + "/" + images.size());
            return;
        }
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < images.size(); i++) {
            dots.append(i == currentIndex ? '\u25CF' : '\u25CB');
        }
        indicator.setText(dots);
    }

    /** Shows or hides the index indicator. */
    public void setIndicatorVisible(boolean visible) {
        indicator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The pager that shows the images. */
    public ViewPager getViewPager() {
        return viewPager;
    }

    /** Layout laid over the pager; 0 for none. */
    public int setContentLayout() {
        return 0;
    }

    /** View in that layout sized to the status bar; 0 for none. */
    public int getStatusViewId() {
        return 0;
    }

    /** Theme of the screen; 0 keeps the manifest's. */
    public int getThemeResId() {
        return 0;
    }

    /** Called as the preview closes: hides the indicator. */
    public void transformOut() {
        indicator.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        transformOut();
        super.onBackPressed();
    }
}
