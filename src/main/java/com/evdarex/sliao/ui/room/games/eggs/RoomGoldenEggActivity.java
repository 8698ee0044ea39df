/*
 * Runs the egg-smashing screen. A three-page pager of egg animations sets the hammer type through
 * its selected page, and buttons spend 1, 10 or 100 hammers through SmashPresenter. The
 * presenter's LiveData drives the screen: loading toggles pager swiping, canSmash shows the smash
 * panel, bigHit shows the skip button, and counts and coins fill the labels. Result steps reset
 * the current egg animation, jump it to its end, or play it. Page changes are pushed back into the
 * presenter through selectHammer, and each side dialog is shown under its own fragment tag so at
 * most one copy is open.
 */
package com.evdarex.sliao.ui.room.games.eggs;

import app.call.RechargeGuard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import app.display.GlideHelper;
import app.display.SvgaLoader;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lsx.siyu.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;
import com.evdarex.datacenter.http.modules.business.voice.hall.dailyactivity.beans.GiftSaleInfoBean;
import com.evdarex.sliao.ui.widget.announcement.AnnouncementView;
import com.evdarex.sliao.ui.widget.announcement.SystemAnnouncementView;
import com.evdarex.uikit.activity.ToastViewModelActivity;

import svga.SvgaCallback;

import app.dialog.ConfirmCancelDialog;

import app.config.ActivityNavigator;

import com.uber.autodispose.AutoDispose;

import java.util.ArrayList;
import java.util.List;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import schedulers.SchedulerProvider;

import io.reactivex.disposables.Disposable;

import app.smash.SmashPresenter;

import app.peltelor.repository.RoomManager;

import app.beans.SeatList;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Acts as the listener for both the confirm/cancel dialog and the buy-hammer dialog that this
 * screen opens.
 */
public class RoomGoldenEggActivity extends ToastViewModelActivity<SmashPresenter> implements ConfirmCancelDialog.ConfirmCancelListener, RoomGoldenEggsBuyHammerDialog.BuyHammerListener {
    /**
     * createArgs writes this key and the hammer-type key; readArguments reads them and
     * onSaveInstanceState writes them again.
     */
    public static final String KEY_SHOW_NOTICE = RoomGoldenEggActivity.class.getName() + ".is_show_notice";
    // 锤子类型
    public static final String KEY_HAMMER_TYPE = RoomGoldenEggActivity.class.getName() + ".hammer_type";

    public ImageView ivReturn;
    public ImageView ivHammerIcon;
    public ImageView ivExchange;
    // 锤子数量
    public TextView tvHammerNum;
    // 余额
    public TextView tvBalance;
    // 购买锤子
    public LinearLayout llAddHammer;

    public Button btnOnce;
    public Button btnTen;
    public Button btnHundred;
    // 规则
    public Button btnEggsExplain;
    // 奖励
    public Button btnEggsReward;
    public Button btnEggsRecord;

    public Button btnSkip;
    // 排行榜
    public Button btnEggsTodayRank;

    public ConstraintLayout clCrashEgg;
    public ViewPager2 vpEgg;
    // 锤子
    public Button btnGoldenHammer;
    public Button btnSilverHammer;
    public Button btnCopperHammer;

    public SystemAnnouncementView sacvNotice;
    public AnnouncementView acvNotice;

    /**
     * Binds one SVGA asset path per page, and the page index doubles as the hammer type (0, 1 or
     * 2).
     */
    public BaseQuickAdapter<String, BaseViewHolder> eggAdapter;

    public GiftSaleInfoBean giftSaleInfo;

    /**
     * Launch hammer type; read only once, at the end of onViewModelReady, to pick the starting
     * page.
     */
    public int hammerType;

    /**
     * Set true by stopEggAnimation and showEggRewardImmediately and cleared just before
     * playEggResult starts the SVGA. A true value when the animation finishes keeps onFinished
     * from reporting the result to the presenter.
     */
    public boolean busy = false;
    public boolean showNotice;


    //对话框KEY
    public static final String KEY_PREFIX = RoomGoldenEggActivity.class.getName() + "_";
    /**
     * Fragment tags; each show method looks up its tag first, so repeated taps do not stack
     * dialogs.
     */
    public static final String KEY_TODAY_CRASH_RESULT_TAG = KEY_PREFIX + "egg_today_crash_result";
    public static final String KEY_EXPLAIN_TAG = KEY_PREFIX + "egg_explain";
    public static final String KEY_REWARD_RECORD_TAG = KEY_PREFIX + "egg_reward_record";
    public static final String KEY_TODAY_RANK_TAG = KEY_PREFIX + "egg_today_rank";
    public static final String KEY_NOT_ENOUGH_HAMMER_TAG = KEY_PREFIX + "egg_not_enough_hammer";
    public static final String KEY_BUY_HAMMER_TAG = KEY_PREFIX + "egg_buy_hammer";

    /**
     * Example: createArgs(true, 2) opens the screen with both notice views running and the page at
     * index 2 selected.
     */
    public static Bundle createArgs(boolean showNotice, int hammerType) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_SHOW_NOTICE, showNotice);
        args.putInt(KEY_HAMMER_TYPE, hammerType);
        return args;
    }



    @Override
    public void onConfirm(ConfirmCancelDialog dialog) {
        // Only the not-enough-hammers tip chains into the buy dialog; every confirmed dialog is
        // then dismissed.
        if (dialog.getTag().equals(KEY_NOT_ENOUGH_HAMMER_TAG)) {
            showBuyHammerDialog();
        }
        dialog.dismiss();
    }

    @Override
    public void onCancel2(ConfirmCancelDialog dialog) {
        dialog.dismiss();

    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_room_golden_egg;
    }

    @Override
    public int getStatusViewId() {
        return R.id.vw_status;
    }

    @Override
    public void readArguments(@Nullable Bundle arguments) {
        super.readArguments(arguments);
        // Falls back to intent extras when no bundle is passed, and getBoolean is called on the
        // result directly, so one of the two must be non-null. Missing keys read as false and 0.
        Bundle saveArguments = arguments != null ? arguments : getIntent().getExtras();
        showNotice = saveArguments.getBoolean(KEY_SHOW_NOTICE);
        hammerType = saveArguments.getInt(KEY_HAMMER_TYPE);

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ivReturn = findViewById(R.id.iv_return);
        ivHammerIcon = findViewById(R.id.iv_hammer_icon);
        tvHammerNum = findViewById(R.id.tv_hammer_num);
        llAddHammer = findViewById(R.id.ll_add_hammer);
        tvBalance = findViewById(R.id.tv_balance);
        ivExchange = findViewById(R.id.iv_exchange);
        btnEggsExplain = findViewById(R.id.btn_eggs_explain);
        btnEggsRecord = findViewById(R.id.btn_eggs_record);
        btnEggsTodayRank = findViewById(R.id.btn_eggs_today_rank);
        btnEggsReward = findViewById(R.id.btn_eggs_reward);
        btnGoldenHammer = findViewById(R.id.btn_golden_hammer);
        btnSilverHammer = findViewById(R.id.btn_silver_hammer);
        btnCopperHammer = findViewById(R.id.btn_copper_hammer);

        sacvNotice = findViewById(R.id.sacv_notice);
        acvNotice = findViewById(R.id.acv_notice);

        btnOnce = findViewById(R.id.btn_once);
        btnTen = findViewById(R.id.btn_ten);
        btnHundred = findViewById(R.id.btn_hundred);
        btnSkip = findViewById(R.id.btn_skip);

        clCrashEgg = findViewById(R.id.cl_crash_egg);
        vpEgg = findViewById(R.id.vp_egg);
        //设置点击事件
        ivReturn.setOnClickListener(v -> onBackClick(v));
        //设置添加锤子入口
        llAddHammer.setOnClickListener(v -> onBuyHammerClick(v));
        //规则
        btnEggsExplain.setOnClickListener(v -> onExplainClick(v));
        // Opens the result dialog with a null gift list.
        btnEggsReward.setOnClickListener(v -> onCrashResultClick(v));
        //中奖记录
        btnEggsRecord.setOnClickListener(v -> onRewardRecordClick(v));
        //排行榜
        btnEggsTodayRank.setOnClickListener(v -> onTodayRankClick(v));
        //礼物兑换
        ivExchange.setOnClickListener(v -> onExchangeClick(v));

        //锤子
        btnGoldenHammer.setOnClickListener(v -> onGoldenHammerClick(v));
        btnSilverHammer.setOnClickListener(v -> onSilverHammerClick(v));
        btnCopperHammer.setOnClickListener(v -> onCopperHammerClick(v));

        //锤子下面的按钮
        btnSkip.setOnClickListener(v -> onSkipClick(v));
        btnOnce.setOnClickListener(v -> onOnceClick(v));
        btnTen.setOnClickListener(v -> onTenClick(v));
        btnHundred.setOnClickListener(v -> onHundredClick(v));
        //设置金蛋
        eggAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.app_item_room_golden_egg) {
            @Override
            public void convert(BaseViewHolder helper, String item) {
                SVGAImageView svgaEgg = helper.getView(R.id.svga_iv_egg);
                // The previous load for this recycled view is kept in a view tag and disposed on
                // rebind, so a slow earlier load cannot set an old animation after the holder
                // shows another item.
                Disposable disposable = (Disposable) svgaEgg.getTag(R.id.app_tag_view_disposable);
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                // The load is tied to the activity lifecycle through AutoDispose, and failures go
                // to the shared ErrorConsumer.
                svgaEgg.setTag(R.id.app_tag_view_disposable, SvgaLoader.load(item)
                        .observeOn(SchedulerProvider.ui())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(RoomGoldenEggActivity.this)))
                        .subscribe(videoItem -> {
                            svgaEgg.setVideoItem(videoItem);
                            // One loop, paused on frame 0, so the egg rests on its first frame
                            // until playEggResult starts it.
                            svgaEgg.setLoops(1);
                            svgaEgg.stepToFrame(0, false);

                        }, ServiceLocator.get(ErrorConsumer.class)::accept));
            }
        };
        vpEgg.setAdapter(eggAdapter);
        //监听按钮是否能被点击
        vpEgg.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Smash buttons are enabled only while the pager is idle, so hammers cannot be
                // spent while a page change is in flight.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    btnOnce.setEnabled(true);
                    btnTen.setEnabled(true);
                    btnHundred.setEnabled(true);
                } else {
                    btnOnce.setEnabled(false);
                    btnTen.setEnabled(false);
                    btnHundred.setEnabled(false);
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Positions other than 0 to 2 leave both the tabs and the presenter unchanged.
                if (position == 0) {
                    selectHammerTab(0);
                    //金色
                    getViewModel().selectHammer(0);
                } else if (position == 1) {
                    selectHammerTab(1);
                    //银色
                    getViewModel().selectHammer(1);
                } else if (position == 2) {
                    selectHammerTab(2);
                    //铜色
                    getViewModel().selectHammer(2);
                }
            }
        });
        //为页面配置离屏缓存，提前加载3个页面
        vpEgg.setOffscreenPageLimit(3);
        //设置金蛋资源文件
        List<String> eggSvga = new ArrayList<>();
        // List order fixes the page-to-type mapping: index 0 golden, 1 silver, 2 copper, matching
        // selectHammerTab and the tab click handlers.
        eggSvga.add("animations/room_svga_egg0.svga");
        eggSvga.add("animations/room_svga_egg1.svga");
        eggSvga.add("animations/room_svga_egg2.svga");
        eggAdapter.setNewData(eggSvga);

        //加载数据
        loadGiftSale();

    }

    private void applyGiftSaleInfo(GiftSaleInfoBean giftSaleInfo) {
        this.giftSaleInfo = giftSaleInfo;
        // State 0 hides the exchange entry and any other state shows it, though onExchangeClick
        // acts only on states 1 and 2.
        ivExchange.setVisibility(giftSaleInfo.getState() == 0 ?
                View.GONE : View.VISIBLE);
    }

    @Override
    public Class<SmashPresenter> getViewModelClass() {
        return SmashPresenter.class;
    }

    @Override
    public void onViewModelReady() {
        super.onViewModelReady();
        SmashPresenter viewModel = getViewModel();
        // 切换开关
        viewModel.getLoading().observe(this, this::setPagerInputEnabled);
        // 砸蛋按钮显示
        viewModel.getCanSmash().observe(this, this::setCrashEggVisible);

        // A big-hit value of true shows the skip button; false removes it from layout.
        viewModel.getBigHit().observe(this, this::setSkipVisible);

        viewModel.getCounts().observe(this, this::setHammerNum);

        viewModel.getCoins().observe(this, this::setBalance);

        viewModel.getGiftsLive().observe(this, this::showCrashResultDialog);

        // First jumps to the presenter's hammer type, then again to the launch type at the end of
        // this method, so the launch type wins. A jump that changes the page fires onPageSelected,
        // which pushes the type back into the presenter.
        vpEgg.setCurrentItem(viewModel.getHammerType(), false);

        // Result observation is deferred until the pager's first global layout, after which the
        // listener removes itself. This lets step handling look up the egg and reward views of
        // pages that have already been laid out.
        vpEgg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private void handleAnimationState(SmashPresenter.SmashStep state) {
                // Step types: 0 resets the egg, 1 jumps to the final frame with the reward, 2
                // plays the smash; any other type throws an Error.
                switch (state.getType()) {
                    // 重置
                    case 0:
                        stopEggAnimation();
                        break;
                    // 直接显示结果
                    case 1:
                        showEggRewardImmediately(state.getGifts());
                        break;
                    // 播放砸蛋动画
                    case 2:
                        playEggResult(state.getGifts());
                        break;
                    default:
                        throw new Error("Wrong AnimationState: " + state.getType());
                }
            }

            @Override
            public void onGlobalLayout() {
                viewModel.getResult().observe(RoomGoldenEggActivity.this, this::handleAnimationState);
                vpEgg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Last jump of the method, so the type read from the arguments overrides the presenter's.
        vpEgg.setCurrentItem(hammerType, false);

    }

    // 弹性缓动曲线
    public static float bounceInterpolate(float t) {
        // Decaying sine around 1: the amplitude halves every 0.1 of t (2^-10t) and the period is
        // 0.15. The 0.0375 shift makes t=0 give sin(-π/2) = -1, so the curve starts at 0. At t=1
        // it gives about 1.0005, so the scale overshoots early and settles near full size.
        return (float) (Math.pow(2f, -10f * t) * Math.sin((t - 0.0375) * 2 * Math.PI / 0.15) + 1);
    }

    private void setSkipVisible(Boolean bigHit) {

        btnSkip.setVisibility(bigHit ? View.VISIBLE : View.GONE);
    }

    private void setHammerNum(Long counts) {
        tvHammerNum.setText(String.valueOf(counts));
    }

    private void setBalance(Long coins) {
        tvBalance.setText(String.valueOf(coins));
    }

    private void setCrashEggVisible(Boolean canSmash) {
        clCrashEgg.setVisibility(canSmash ? View.VISIBLE : View.GONE);

    }

    private void setPagerInputEnabled(Boolean loading) {
        // The pager accepts swipes exactly when the presenter's loading value is true; the tab
        // click handlers use the same value to allow switching.
        vpEgg.setUserInputEnabled(loading);
    }

    /**
     * Marks one of the three tab buttons as selected; any other type leaves the selection
     * unchanged.
     */
    public final void selectHammerTab(int type) {
        switch (type) {
            case 0:
                btnGoldenHammer.setSelected(true);
                btnSilverHammer.setSelected(false);
                btnCopperHammer.setSelected(false);
                break;
            case 1:
                btnGoldenHammer.setSelected(false);
                btnSilverHammer.setSelected(true);
                btnCopperHammer.setSelected(false);
                break;
            case 2:
                btnGoldenHammer.setSelected(false);
                btnSilverHammer.setSelected(false);
                btnCopperHammer.setSelected(true);
                break;
        }
    }



    public final ImageView getRewardIcon() {
        // Looks the view up inside the current page's bound holder; the adapter returns null when
        // that page has no bound holder.
        return (ImageView) eggAdapter.getViewByPosition(vpEgg.getCurrentItem(), R.id.iv_get_reward);
    }

    public final SVGAImageView getCurrentEggView() {
        return (SVGAImageView) eggAdapter.getViewByPosition(vpEgg.getCurrentItem(), R.id.svga_iv_egg);
    }

    public final void loadGiftSale() {
        // The result arrives on the main thread and is dropped if the activity is destroyed first.
        // Errors go to ErrorConsumer and leave giftSaleInfo as it was.
        RoomManager.getInstance().fetchGiftSaleInfo()
                .observeOn(SchedulerProvider.ui())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                        this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::applyGiftSaleInfo,
                        ServiceLocator.get(ErrorConsumer.class)::accept);
    }

    /**
     * Holds the single running scale animation; it is cleared when the animation ends or is
     * cancelled.
     */
    public AnimatorSet animatorSet;

    // 放大动画
    public final void startScaleAnimation(View view) {
        // Ends any running scale animation first, so only one drives the reward icon at a time.
        cancelScaleAnimation();
        animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        // The custom interpolator gives the reward icon an elastic pop from 0 to full size over
        // three seconds.
        animatorSet.setInterpolator((Interpolator) t -> bounceInterpolate(t));
        animatorSet.setDuration(3000);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The end() call in cancelScaleAnimation also triggers this, so the field is null
                // afterwards either way.
                animatorSet = null;
            }
        });
        animatorSet.start();
    }

    // 砸蛋动画
    public final void playEggResult(@Nullable SeatList.Seat.SeatGift gifts) {
        //先停止完这个tab页面的动画
        stopEggAnimation();
        // Both views come from the page that is current when the call is made.
        SVGAImageView svgaIvEgg = getCurrentEggView();
        ImageView ivGetReward = getRewardIcon();
        //设置奖励礼物图片
        if (gifts != null) {
            GlideHelper.getInstance().loadWithPlaceholder(
                    this,
                    gifts.getGift().getIcon(),
                    ivGetReward,
                    0,
                    null);
        } else {

            GlideHelper.getInstance().clearImage(
                    this,
                    ivGetReward);
        }

        // A one-element array, because the anonymous callback can only capture effectively final
        // locals. It makes the reveal run once even if onStep reports several frames at or past
        // 20.
        final boolean[] onKeyFrameCalled = new boolean[]{false};
        svgaIvEgg.setCallback(new SvgaCallback() {
            @Override
            public void onStep(int frame, double percentage) {
                // At frame 20 the reward icon appears and pops in; with a null gift nothing is
                // shown.
                if (frame >= 20 && !onKeyFrameCalled[0]) {
                    onKeyFrameCalled[0] = true;
                    if (gifts != null) {
                        ivGetReward.setVisibility(View.VISIBLE);
                        startScaleAnimation(ivGetReward);
                    }

                }
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onFinished() {
                // Reports the end of playback only if no reset or immediate show has happened
                // since this play started.
                if (!busy) {
                    getViewModel().onSmashResult();
                }

            }

            @Override
            public void onPause() {
            }
        });
        // Cleared after stopEggAnimation set it and right before starting, so this run's
        // onFinished is counted.
        busy = false;
        svgaIvEgg.startAnimation();
    }

    // 购买锤子弹框
    public final void showBuyHammerDialog() {
        // showNow commits at once, so a second tap sees the fragment and does nothing.
        if (getSupportFragmentManager().findFragmentByTag(KEY_BUY_HAMMER_TAG) == null) {
            RoomGoldenEggsBuyHammerDialog.newInstance(getViewModel().getHammerType()).showNow(getSupportFragmentManager(), KEY_BUY_HAMMER_TAG);
        }
    }

    // 今日爆锤结果
    public final void showCrashResultDialog(ArrayList<ConfigBean.GiftBean> gifts) {
        // The gift list may be null, as the reward button passes null.
        if (getSupportFragmentManager().findFragmentByTag(KEY_TODAY_CRASH_RESULT_TAG) == null) {
            GiftResultDialog.newInstance(gifts, getViewModel().getHammerType()).showNow(getSupportFragmentManager(), KEY_TODAY_CRASH_RESULT_TAG);
        }

    }

    public final void showExplainDialog() {
        if (getSupportFragmentManager().findFragmentByTag(KEY_EXPLAIN_TAG) == null) {
            EggExplainDialog.newInstance().showNow(getSupportFragmentManager(), KEY_EXPLAIN_TAG);
        }
    }

    /**
     * Shown by the smash buttons when hammers fall short; confirming it leads to the buy dialog
     * through onConfirm.
     */
    public final void showBuyHammerTip() {
        if (getSupportFragmentManager().findFragmentByTag(KEY_NOT_ENOUGH_HAMMER_TAG) == null) {
            ConfirmCancelDialog.newInstance(true,
                    getString(R.string.app_dialog_common_buy_hammer),
                    getString(R.string.app_dialog_common_buy_hammer_context),
                    null, null, null)
                    .showNow(getSupportFragmentManager(), KEY_NOT_ENOUGH_HAMMER_TAG);
        }
    }

    public final void showRewardRecord() {
        if (getSupportFragmentManager().findFragmentByTag(KEY_REWARD_RECORD_TAG) == null) {
            RewardRecordDialog.newInstance(getViewModel().getHammerType()).showNow(getSupportFragmentManager(), KEY_REWARD_RECORD_TAG);
        }

    }

    public final void showTodayRank() {
        if (getSupportFragmentManager().findFragmentByTag(KEY_TODAY_RANK_TAG) == null) {
            EggRankDialog.newInstance(getViewModel().getHammerType()).showNow(getSupportFragmentManager(), KEY_TODAY_RANK_TAG);
        }
    }

    @Override
    public void onHammerBought() {
    }

    @Override
    public void onInsufficientBalance() {
        // Called when the buy dialog reports too little balance; passes null to the recharge
        // prompt.
        RechargeGuard.getInstance().promptRecharge(null);
    }

    public final void cancelScaleAnimation() {
        if (animatorSet != null) {
            // end() jumps the icon's scale to its final value and runs the end listener before the
            // field is cleared.
            animatorSet.end();
            animatorSet = null;
        }

    }

    /**
     * Rewinds the current egg to frame 0 and hides the reward icon while keeping its layout space.
     * It also sets busy, so a pending onFinished from an interrupted play is ignored.
     */
    public final void stopEggAnimation() {
        busy = true;
        SVGAImageView svgaIvEgg = getCurrentEggView();
        svgaIvEgg.stepToFrame(0, false);
        //取消动画
        cancelScaleAnimation();
        getRewardIcon().setVisibility(View.INVISIBLE);
    }

    // 立即显示
    public final void showEggRewardImmediately(@Nullable SeatList.Seat.SeatGift gifts) {
        busy = true;
        SVGAImageView svgaIvEgg = getCurrentEggView();
        // A percentage of 1 shows the last frame without playing the animation.
        svgaIvEgg.stepToPercentage(1, false);
        cancelScaleAnimation();
        ImageView ivGetReward = getRewardIcon();
        if (gifts != null) {
            GlideHelper.getInstance().loadWithPlaceholder(
                    this,
                    gifts.getGift().getIcon(),
                    ivGetReward,
                    0,
                    null
            );
            getRewardIcon().setVisibility(View.VISIBLE);
        } else {
            GlideHelper.getInstance().clearImage(
                    this,
                    ivGetReward);
            getRewardIcon().setVisibility(View.INVISIBLE);
        }

    }


    // 点击事件
    //返回
    void onBackClick(View v) {
        finish();
    }

    //充值
    void onBuyHammerClick(View v) {
        showBuyHammerDialog();
    }

    //规则
    void onExplainClick(View v) {
        showExplainDialog();
    }

    //中奖记录
    void onRewardRecordClick(View v) {
        showRewardRecord();
    }

    //奖励
    void onCrashResultClick(View v) {
        showCrashResultDialog(null);
    }


    //排行榜
    void onTodayRankClick(View v) {
        showTodayRank();
    }

    //礼物兑换
    void onExchangeClick(View v) {
        // State 2 opens the gift exchange screen and state 1 opens the bean's URL in a web page;
        // state 0, any other state, or no bean yet does nothing.
        GiftSaleInfoBean bean = giftSaleInfo;
        if (bean != null) {
            if (bean.getState() == 2) {
                ActivityNavigator.getInstance().openGiftExchange(this);
            } else if (giftSaleInfo.getState() == 1) {
                ActivityNavigator.getInstance().openWeb(this, giftSaleInfo.getUrl());
            }
        }
    }

    //点击切换数据
    void onGoldenHammerClick(View v) {
        // getValue is unboxed, so loading must already hold a value. When it is false, the switch
        // is refused with an error message and the pager does not move.
        if (getViewModel().getLoading().getValue()) {
            vpEgg.setCurrentItem(0);
        } else {
            ServiceLocator.get(ErrorConsumer.class).showError(R.string.app_room_games_smash_switch);
        }
    }

    //点击切换数据
    void onSilverHammerClick(View v) {
        if (getViewModel().getLoading().getValue()) {
            vpEgg.setCurrentItem(1);
        } else {
            ServiceLocator.get(ErrorConsumer.class).showError(R.string.app_room_games_smash_switch);
        }
    }

    //点击切换数据
    void onCopperHammerClick(View v) {
        if (getViewModel().getLoading().getValue()) {
            vpEgg.setCurrentItem(2);
        } else {
            ServiceLocator.get(ErrorConsumer.class).showError(R.string.app_room_games_smash_switch);
        }
    }

    //锤子下面的按钮
    private void onSkipClick(View v) {
        // Asks the presenter to finish the run; the step it then emits decides what the egg shows.
        getViewModel().finishSmash();
    }

    void onOnceClick(View v) {
        // Example: with 7 hammers a single smash proceeds, but ten or a hundred opens the buy tip
        // instead. The counts value is unboxed, so it must already be set.
        if (getViewModel().getCounts().getValue() < 1) {
            showBuyHammerTip();
        } else {
            getViewModel().startSmash(1);
        }

    }

    void onTenClick(View v) {
        if (getViewModel().getCounts().getValue() < 10) {
            showBuyHammerTip();
        } else {
            getViewModel().startSmash(10);
        }
    }

    void onHundredClick(View v) {
        if (getViewModel().getCounts().getValue() < 100) {
            showBuyHammerTip();
        } else {
            getViewModel().startSmash(100);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The notice views run only when the screen was opened with showNotice set.
        if (showNotice) {
            // 跑马灯
            sacvNotice.stop();
            // 上榜
            acvNotice.stop();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the balance on every resume, so changes made elsewhere appear when the screen
        // returns to the foreground.
        getViewModel().loadCoins();
        if (showNotice) {
            // 跑马灯
            sacvNotice.start();
            // 上榜
            acvNotice.start();

        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_SHOW_NOTICE, showNotice);
        // Stores the visible page rather than the launch value under the hammer-type key, so
        // reading it back gives the last shown hammer type.
        outState.putInt(KEY_HAMMER_TYPE, vpEgg.getCurrentItem());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resets the current egg whenever the screen stops. This also sets busy, which drops the
        // presenter callback of an unfinished play.
        stopEggAnimation();
    }

}
