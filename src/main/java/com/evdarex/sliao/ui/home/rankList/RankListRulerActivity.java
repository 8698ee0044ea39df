/*
 * Shows the ranking rules as three collapsible sections: wealth, charm and intimacy. Tapping a
 * section's row opens or closes its text and turns its arrow to 90 or 0 degrees. The type from
 * saved state or the intent extras selects the section that showSection opens on entry. Only type
 * is saved across recreation.
 */
package com.evdarex.sliao.ui.home.rankList;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lsx.siyu.R;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

/**
 * 排行榜规则
 */
public class RankListRulerActivity extends BaseActivity {
    /**
     * Bundle key for the entry section: 0 wealth, 1 charm, 2 intimacy, as handled by showSection.
     */
    public final static String typeExtra = RankListRulerActivity.class.getName() + ".type";  //类型

    public CustomActionBar actionBar;  //标题
    public LinearLayout wealthLayout;  //财富栏
    public ImageView wealthArrow;  //财富箭头
    public TextView wealthContent;  //财富内容
    public LinearLayout charmLayout;  //魅力栏
    public ImageView charmArrow;  //魅力箭头
    public TextView charmContent;  //魅力内容
    public LinearLayout intimacyLayout;  //亲密度栏
    public ImageView intimacyArrow;  //亲密度箭头
    public TextView intimacyContent;  //亲密度内容

    /**
     * Entry section index; a value outside 0 to 2 leaves the three sections as the layout defines
     * them.
     */
    public int type;

    //为RankListRulerActivity加intent数据
    public static Bundle createArguments(int type) {
        Bundle arguments = new Bundle();
        arguments.putInt(typeExtra, type);
        return arguments;
    }

    //财富栏
    private void toggleWealth(View view) {
        // The content view's own visibility is the only open/closed state: VISIBLE closes it and
        // rotates the arrow back to 0, while GONE or INVISIBLE opens it at 90 degrees. Sections
        // toggle independently, so several can be open at once.
        if (wealthContent.getVisibility() == View.VISIBLE) {
            wealthArrow.setRotation(0);
            wealthContent.setVisibility(View.GONE);
        } else {
            wealthArrow.setRotation(90);
            wealthContent.setVisibility(View.VISIBLE);
        }
    }

    //魅力栏
    private void toggleCharm(View view) {
        // Same rule as the wealth section, applied to the charm arrow and text.
        if (charmContent.getVisibility() == View.VISIBLE) {
            charmArrow.setRotation(0);
            charmContent.setVisibility(View.GONE);
        } else {
            charmArrow.setRotation(90);
            charmContent.setVisibility(View.VISIBLE);
        }
    }

    //亲密度栏
    private void toggleIntimacy(View view) {
        // Same rule again, for the intimacy arrow and text.
        if (intimacyContent.getVisibility() == View.VISIBLE) {
            intimacyArrow.setRotation(0);
            intimacyContent.setVisibility(View.GONE);
        } else {
            intimacyArrow.setRotation(90);
            intimacyContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_rank_list_ruler;
    }

    @Override
    public int getImmersionViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Saved state takes priority; otherwise the intent must carry extras, and a missing key
        // gives 0, which opens the wealth section.
        type = savedInstanceState != null ? savedInstanceState.getInt(typeExtra)
                : getIntent().getExtras().getInt(typeExtra);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);

        wealthLayout = findViewById(R.id.ll_wealth);
        wealthArrow = findViewById(R.id.iv_wealth_more);
        wealthContent = findViewById(R.id.tv_wealth);

        charmLayout = findViewById(R.id.ll_charm);
        charmArrow = findViewById(R.id.iv_charm_more);
        charmContent = findViewById(R.id.tv_charm);

        intimacyLayout = findViewById(R.id.ll_intimacy);
        intimacyArrow = findViewById(R.id.iv_intimacy_more);
        intimacyContent = findViewById(R.id.tv_intimacy);

        actionBar.setStyle(getString(R.string.app_activity_home_rank_list_ruler));
        // The listeners sit on each whole row layout, so a tap anywhere on a row toggles that
        // section.
        wealthLayout.setOnClickListener(this::toggleWealth);
        charmLayout.setOnClickListener(this::toggleCharm);
        intimacyLayout.setOnClickListener(this::toggleIntimacy);
        // Runs only after all the findViewById calls, because showSection touches all six arrow
        // and content views.
        showSection(type);
    }

    public final void showSection(int type) {
        // Opens exactly one section and closes the other two. For example, type 1 shows the charm
        // text with its arrow at 90 and hides wealth and intimacy. The default branch changes
        // nothing.
        switch (type) {
            case 0:
                wealthArrow.setRotation(90);
                wealthContent.setVisibility(View.VISIBLE);
                charmArrow.setRotation(0);
                charmContent.setVisibility(View.GONE);
                intimacyArrow.setRotation(0);
                intimacyContent.setVisibility(View.GONE);
                break;
            case 1:
                wealthArrow.setRotation(0);
                wealthContent.setVisibility(View.GONE);
                charmArrow.setRotation(90);
                charmContent.setVisibility(View.VISIBLE);
                intimacyArrow.setRotation(0);
                intimacyContent.setVisibility(View.GONE);
                break;
            case 2:
                wealthArrow.setRotation(0);
                wealthContent.setVisibility(View.GONE);
                charmArrow.setRotation(0);
                charmContent.setVisibility(View.GONE);
                intimacyArrow.setRotation(90);
                intimacyContent.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Sections opened or closed by hand are not saved, so after recreation the view goes back
        // to showSection(type).
        outState.putInt(typeExtra, type);
    }
}
