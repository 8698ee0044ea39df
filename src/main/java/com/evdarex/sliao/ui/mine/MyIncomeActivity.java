package com.evdarex.sliao.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.lsx.siyu.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.peltelor.user.mine.beans.RatingBean;
import com.evdarex.sliao.ui.mine.widget.MyVipPrivilegeDescPopupWindow;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

import app.config.ActivityNavigator;
import app.peltelor.repository.AppConfigLoader;
import app.peltelor.repository.SelfRepository;
import app.peltelor.repository.UserListBuilder;
import app.ui.listener.MyIncomeFifthClick;
import app.ui.listener.MyIncomeFirstClick;
import app.ui.listener.MyIncomeFourthClick;
import app.ui.listener.MyIncomeSecondClick;
import app.ui.listener.MyIncomeThirdClick;
import errors.ErrorConsumer;
import locator.ServiceLocator;
import neg0.CountFormatter;
import schedulers.SchedulerProvider;
import com.uber.autodispose.AutoDispose;

/**
 * The income screen: the user's income (its points divided by the hall's withdraw ratio, as the
 * mine tab shows it), withdrawing, the exchange of points, and the rating, points and guide
 * explanations.
 */
public class MyIncomeActivity extends BaseActivity {
    public CustomActionBar actionBar;
    public TextView incomeView;
    public TextView ratingIntroView;
    public Button withdrawButton;
    public TextView coinExplainView;
    public TextView coinExchangeView;
    public TextView guideView;
    public MyVipPrivilegeDescPopupWindow descPopup;
    /** Points that make one unit of money, from the hall config. */
    public int withdrawRatio;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_my_income;
    }

    @Override
    public int getImmersionViewId() {
        return R.id.vw_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        actionBar = findViewById(R.id.actionbar);
        incomeView = findViewById(R.id.tv_income);
        ratingIntroView = findViewById(R.id.tv_rating_intro);
        withdrawButton = findViewById(R.id.btn_withdraw);
        coinExplainView = findViewById(R.id.tv_coin_explain);
        coinExchangeView = findViewById(R.id.tv_coin_exchange);
        guideView = findViewById(R.id.tv_guide);

        actionBar.setStyle(getString(R.string.app_activity_my_income));
        ratingIntroView.setOnClickListener(new MyIncomeFirstClick(this));
        withdrawButton.setOnClickListener(new MyIncomeSecondClick(this));
        coinExplainView.setOnClickListener(new MyIncomeThirdClick(this));
        coinExchangeView.setOnClickListener(new MyIncomeFourthClick(this));
        guideView.setOnClickListener(new MyIncomeFifthClick(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        loadIncome();
    }

    public final void loadIncome() {
        UserListBuilder.initInstance().getHallConfigOrFetch()
                .flatMap(config -> SelfRepository.getInstance().getCoinNum(2).map(coins -> {
                    withdrawRatio = config.getWithdrawRatio();
                    return coins.getNum() * 1.0 / config.getWithdrawRatio();
                }))
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(income -> incomeView.setText(CountFormatter.formatLocalized("%.2f", income)),
                        ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /** Shows a title and text in the description popup beside the anchor. */
    public final void showDesc(View anchor, String title, String content) {
        descPopup = new MyVipPrivilegeDescPopupWindow(this).showBeside(anchor, title, content);
    }

    /** The user's rating and the share of each kind of income it keeps at that rating. */
    public static void onRatingIntroClickStatic(MyIncomeActivity activity, View view) {
        SelfRepository.getInstance().getRating()
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(rating -> showRating(activity, view, rating), ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    private static void showRating(MyIncomeActivity activity, View view, RatingBean rating) {
        RatingBean.IncomeRatioBean ratio = rating.getIncomeRatio();
        String content = ratio == null ? "" : activity.getString(R.string.app_activity_my_income_rating_ratio,
                Math.round(ratio.getGift() * 100), Math.round(ratio.getCall() * 100), Math.round(ratio.getMessage() * 100));
        activity.showDesc(view, activity.getString(R.string.app_activity_my_income_rating, rating.getRating()), content);
    }

    /** Asks the server for the user's withdraw state; once it allows, the config's withdraw page opens, a refusal shows the server's reason. */
    public static void onWithdrawClickStatic(MyIncomeActivity activity, View view) {
        UserListBuilder.initInstance().getWithdrawState()
                .flatMap(state -> AppConfigLoader.getInstance().getConfig())
                .observeOn(SchedulerProvider.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(config -> ActivityNavigator.getInstance().openWebWithTitle(activity, config.getWithdrawUrl(),
                                activity.getString(R.string.app_activity_my_income_withdraw)),
                        ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    public static void onCoinExplainClickStatic(MyIncomeActivity activity, View view) {
        activity.showDesc(view, activity.getString(R.string.app_activity_my_income_coin_explain),
                activity.getString(R.string.app_activity_my_income_coin_explain_content, activity.withdrawRatio));
    }

    public static void onCoinExchangeClickStatic(MyIncomeActivity activity, View view) {
        ActivityNavigator.getInstance().openCoinExchange(activity);
    }

    public static void onGuideClickStatic(MyIncomeActivity activity, View view) {
        activity.showDesc(view, activity.getString(R.string.app_activity_my_income_guide), activity.getString(R.string.app_activity_my_income_guide_content));
    }
}
