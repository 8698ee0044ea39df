/*
 * Plays one of three gift animations for a MicRecord on views supplied by the caller, chosen in
 * playItem by the record's count. Count 0 plays a full-size SVGA once. Count 1 loads an icon and
 * an SVGA in parallel and runs the effect SVGA once both arrive; at its tenth frame a box-and-icon
 * animator timeline starts, which may fly to a seat given by SeatProvider. Count 2 plays a gift
 * SVGA and, at its tenth frame, a bounce intro of a portrait and a badge. Each async callback
 * compares its record with currentItem by reference to drop results for a replaced record, and
 * playItem and activity destruction first hide and cancel everything.
 */
package app.gift.effect;

import com.blankj.utilcode.util.ScreenUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.assets.ImageUrlBuilder;
import app.display.DensityUtils;
import app.display.GlideHelper;
import app.voice.model.MicRecord;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.gyf.immersionbar.ImmersionBar;
import com.lsx.siyu.R;
import com.opensource.svgaplayer.SVGAImageView;

import svga.SvgaCallback;
import svga.SvgaParser;
import svga.SvgaVideoItem;

import java.net.MalformedURLException;
import java.net.URL;

import locator.ServiceLocator;

import neg0.AppUtils;

import org.jetbrains.annotations.NotNull;

public class GiftEffectPlayer {
    public static final String TAG = "ARU";
    /**
     * Set by the icon load's onSuccess. Together with a non-null videoItem it lets playEffect
     * proceed; resetAll clears both, so a new record must finish both of its own loads again.
     */
    public boolean ready = false;
    /**
     * True while mainSvga is hidden or not yet running. playMainSvga's onFinished reports
     * completion only while it is false, so stopping the SVGA through hideMain does not report
     * completion.
     */
    public boolean videoEnded;
    public final ComponentActivity activity;
    public final SeatProvider seatProvider;
    public final FinishCallback onFinish;
    public final SVGAImageView mainSvga, effectSvga;
    public final ImageView giftIcon, boxCard;
    public final SVGAImageView giftSvga;
    public final ConstraintLayout bounceLayout;
    public final ImageView portraitView, badgeView;
    /**
     * Record being played. Load callbacks compare their own record with it by reference and drop
     * their result when it differs.
     */
    public MicRecord currentItem;
    public MicRecord pendingItem;
    public SvgaVideoItem videoItem;
    /**
     * Built anew by each playBoxAnimation. playEffect checks isStarted on it, so the effect's
     * frame steps do not restart the box timeline while it runs.
     */
    public AnimatorSet boxAnimatorSet;
    /**
     * Built lazily and reused for every bounce intro; only its set-level listeners are replaced on
     * each run.
     */
    public AnimatorSet bounceAnimatorSet;
    /**
     * Raised by cancelBounce and cleared just before each start, so an end event from a cancelled
     * run does not call the finish callback.
     */
    public boolean bounceCancelled;

    public GiftEffectPlayer(ComponentActivity activity,
                            SeatProvider seatProvider,
                            FinishCallback onFinish,
                            SVGAImageView mainSvga, SVGAImageView effectSvga,
                            ImageView giftIcon, ImageView boxCard,
                            SVGAImageView giftSvga,
                            ConstraintLayout bounceLayout,
                            ImageView portraitView, ImageView badgeView) {
        this.activity = activity;
        this.seatProvider = seatProvider;
        this.onFinish = onFinish;
        this.mainSvga = mainSvga; this.effectSvga = effectSvga;
        this.boxCard = boxCard; this.giftIcon = giftIcon;
        this.giftSvga = giftSvga; this.bounceLayout = bounceLayout;
        this.portraitView = portraitView; this.badgeView = badgeView;
        // Hiding and cancelling on destroy also strips the box and bounce set listeners, so
        // neither timeline can report completion for a destroyed activity.
        ActivityUtils.addActivityLifecycleCallbacks(activity, new Utils.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                hideMain(); resetAll(); hideGift();
            }
        });
    }
    /**
     * playBoxAnimation reads the result as [x, y]: x is compared with half the screen width, and y
     * has the status bar height subtracted. A null return makes the gift and box shrink in place
     * instead of flying.
     */
    public interface SeatProvider { int[] getSeatPosition(long userId); }
    public interface FinishCallback { void onFinish(); }

    /**
     * 外部调用此方法触发礼物动效
     */
    public void playItem(MicRecord item) {
        // Everything from the previous record is stopped first; the set cancels drop their
        // listeners, so the old record's callback does not fire.
        hideMain(); resetAll(); hideGift();
        this.currentItem = item;
        if (item == null) return;
        // Example: a count of 1 goes to playGiftIcon. Counts outside 0 to 2 are only logged.
        switch (item.getCount()) {
            case 0:
                playMainSvga(item, onFinish);
                break;
            case 1:
                playGiftIcon(item, onFinish);
                break;
            case 2:
                playGiftSvga(item, onFinish);
                break;
            default:
                AppUtils.logError("Wrong AnimationType: " + item.getCount());
                break;
        }
    }
    public final void playEffect(MicRecord item, FinishCallback callback) {
        // Called from both load callbacks in playGiftIcon. Whichever arrives second finds both
        // ready and videoItem set and starts the effect; the first returns without doing anything.
        if (ready && null != videoItem) {
            effectSvga.setVisibility(View.VISIBLE);
            effectSvga.setVideoItem(videoItem);
            effectSvga.setLoops(1);
            effectSvga.startAnimation();
            effectSvga.setCallback(new SvgaCallback() {
                @Override
                public void onPause() {}
                @Override
                public void onFinished() {}
                @Override
                public void onRepeat() {}
                @Override
                public void onStep(int frame, double percentage) {
                    // The box timeline starts once the effect reaches frame 10. The isStarted
                    // check keeps later steps of the same run from restarting it while it plays.
                    if (frame >= 10 && (null == boxAnimatorSet || !boxAnimatorSet.isStarted()))
                        playBoxAnimation(item, callback);
                }
            });
        }
    }
    /**
     * Starts two loads in parallel: the icon image into giftIcon and the effect SVGA. playEffect
     * runs only after both succeed, and the first failure ends the record.
     */
    public final void playGiftIcon(MicRecord item, FinishCallback callback) {
        // pendingItem is overwritten by the next playGiftIcon call. The icon callback compares
        // its own record against currentItem, so older icon loads stop matching.
        pendingItem = item;
        // Shared by both failure paths so that, if the icon and the SVGA both fail, the finish
        // callback runs only once.
        final boolean[] failed = {false};
        // Clears ready and videoItem so that playEffect waits for this record's own two loads.
        resetAll();
        // 下载回调里赋值ready，用来启动特效动画
        GlideHelper.getInstance().loadWithPlaceholder(activity, item.getState().getSecond(), giftIcon,
                0, new GlideHelper.LoadCallback() {
                    @Override
                    public void onFailure(GlideHelper.LoadException e) {
                        if (currentItem == item && !failed[0]) {
                            failed[0] = true;
                            callback.onFinish();
                        }
                    }
                    @Override
                    public void onSuccess() {
                        if (currentItem == item) {
                            ready = true;
                            playEffect(item, callback);
                        }
                    }
                });
        // 下载回调里赋值videoItem，用来启动特效动画
        URL url;
        try {
            url = new URL(ServiceLocator.get(ImageUrlBuilder.class)
                    .toOriginalUrl(item.getState().getFirst()));
        } catch (MalformedURLException e) {
            Log.e(TAG, "build url exception.", e);
            // A URL that cannot be built ends the record at once.
            callback.onFinish();
            return;
        }
        // The parsed SVGA is stored only for the current record; playEffect then starts if the
        // icon has already loaded.
        SvgaParser.Companion.getShared().load(url, new SvgaParser.ParseCallback() {
            @Override
            public void onError() {
                if (currentItem == item && !failed[0]) {
                    failed[0] = true;
                    callback.onFinish();
                }
            }
            @Override
            public void onComplete(@NotNull SvgaVideoItem videoItem) {
                if (currentItem == item) {
                    GiftEffectPlayer.this.videoItem = videoItem;
                    playEffect(item, callback);
                }
            }
        }, null);
    }
    public final void playBoxAnimation(MicRecord item, FinishCallback callback) {
        // Cancelling first strips the old set's end listener and restores both views, so the new
        // timeline starts from identity transforms.
        cancelBox();
        GlideHelper.getInstance().loadResource(activity, R.mipmap.app_gift_effect_box_card_back,
                boxCard, null);
        boxCard.setVisibility(View.VISIBLE);
        // 盒子放大
        ObjectAnimator boxAnimX = ObjectAnimator.ofFloat(
                boxCard, "scaleX", 0f, 1f).setDuration(500);
        ObjectAnimator boxAnimY = ObjectAnimator.ofFloat(
                boxCard, "scaleY", 0f, 1f).setDuration(500);
        // 盒子向上
        int boxW = DensityUtils.dp2px(100), gap = DensityUtils.dp2px(45.5f), imgW = DensityUtils.dp2px(50);
        int boxH = boxW;
        int statusH = ImmersionBar.getStatusBarHeight(activity);
        // topY is used as the box's vertical centre at rest, measured below the status bar: screen
        // height less the status bar, the bottom gap and half the box. Example with
        // dp2px(100)=300, dp2px(45.5f)=136, a screen height of 2400 and a status bar of 90: topY =
        // 2400 - 90 - 136 - 150 = 2024.
        int topY = ScreenUtils.getScreenHeight() - statusH - gap - boxH / 2;
        // midY is the icon's centre, 200dp plus half the 50dp icon. With dp2px(200)=600 and
        // dp2px(50)=150 it is 675, so the box moves by 675 - 2024 = -1349 px in the first 500 ms.
        int midY = DensityUtils.dp2px(200) + imgW / 2;
        ObjectAnimator boxAnimTrans = ObjectAnimator.ofFloat(boxCard, "translationY", 0f, midY - topY)
                .setDuration(500);
        // 盒子缩小为零
        ObjectAnimator boxAnimShrink = ObjectAnimator.ofFloat(
                boxCard, "scaleX", 1f, 0f).setDuration(200);
        // At the midpoint of the flip, when the box has no width, the back image is swapped for
        // the front and the icon is shown, so the box seems to turn over and reveal the gift.
        boxAnimShrink.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                GlideHelper.getInstance().loadResource(activity, R.mipmap.app_gift_effect_box_card_front,
                        boxCard, null);
                giftIcon.setVisibility(View.VISIBLE);
            }
        });
        // 盒子放大
        ObjectAnimator boxAnimExpand = ObjectAnimator.ofFloat(
                boxCard, "scaleX", 0f, 1f).setDuration(200);
        // 礼物放大（礼物放大动效）
        ObjectAnimator giftAnimExpand = ObjectAnimator.ofFloat(
                giftIcon, "scaleX", 0f, 1f).setDuration(200);
        // 基本动画集
        boxAnimatorSet = new AnimatorSet();
        // Start times: the scale-in and the rise run from 0 to 500 ms, and the flip shrink runs
        // from 500 to 700 ms.
        boxAnimatorSet.play(boxAnimX).with(boxAnimY).with(boxAnimTrans).before(boxAnimShrink);
        // after(long) delays by a fixed time rather than chaining. 500 + 200 = 700 ms, so the box
        // and the icon widen together from 700 to 900 ms, straight after the shrink.
        boxAnimatorSet.play(boxAnimExpand).with(giftAnimExpand)
                .after(boxAnimX.getDuration() + boxAnimShrink.getDuration());
        int[] target = seatProvider.getSeatPosition(item.getPartner().getUserId());
        if (target != null) {
            int screenMidX = ScreenUtils.getScreenWidth() / 2;
            // The offsets move the centres from the screen's horizontal middle and from midY to
            // the seat, below the status bar. Example: width 1080, seat (900, 500), status bar 90
            // and midY 675 give offsetX 360 and offsetY 500 - 90 - 675 = -265.
            int offsetX = target[0] - screenMidX;
            int offsetY = target[1] - statusH - midY;
            // 礼物位移
            ObjectAnimator giftAnimTransX = ObjectAnimator.ofFloat(
                    giftIcon, "translationX", 0f, offsetX).setDuration(500);
            ObjectAnimator giftAnimTransY = ObjectAnimator.ofFloat(
                    giftIcon, "translationY", 0f, offsetY).setDuration(500);
            // 礼物缩小
            ObjectAnimator giftAnimScaleX = ObjectAnimator.ofFloat(
                    giftIcon, "scaleX", 1f, 0.5f).setDuration(500);
            ObjectAnimator giftAnimScaleY = ObjectAnimator.ofFloat(
                    giftIcon, "scaleY", 1f, 0.5f).setDuration(500);
            // 盒子位移
            ObjectAnimator boxAnimTransX = ObjectAnimator.ofFloat(
                    boxCard, "translationX", 0f, offsetX).setDuration(500);
            // The box starts where the rise left it, midY - topY, and ends at the seat's y less
            // the status bar and topY, so it lands at the same height as the icon.
            ObjectAnimator boxAnimTransY = ObjectAnimator.ofFloat(
                    boxCard, "translationY", midY - topY, target[1] - statusH - topY).setDuration(500);
            // 盒子缩小
            ObjectAnimator boxAnimScaleX = ObjectAnimator.ofFloat(
                    boxCard, "scaleX", 1f, 0.5f).setDuration(500);
            ObjectAnimator boxAnimScaleY = ObjectAnimator.ofFloat(
                    boxCard, "scaleY", 1f, 0.5f).setDuration(500);
            // The flight starts at 500 + 200 + 200 + 1000 = 1900 ms, after a 1000 ms pause with
            // the opened box on screen, and ends at 2400 ms.
            boxAnimatorSet.play(giftAnimTransX).with(giftAnimTransY)
                    .with(giftAnimScaleX).with(giftAnimScaleY)
                    .with(boxAnimTransX).with(boxAnimTransY)
                    .with(boxAnimScaleX).with(boxAnimScaleY)
                    .after(boxAnimX.getDuration() + boxAnimShrink.getDuration()
                            + boxAnimExpand.getDuration() + 1000);
            // 停留
            ValueAnimator valueAnim = ValueAnimator.ofFloat(0, 1f);
            // valueAnim changes no view. It only fills 2400 to 2900 ms, so the seat pose holds
            // before the fade.
            valueAnim.setDuration(500);
            // 礼物和盒子消失
            ObjectAnimator giftAnimHide = ObjectAnimator.ofFloat(
                    giftIcon, "alpha", 1f, 0f).setDuration(300);
            ObjectAnimator boxAnimHide = ObjectAnimator.ofFloat(
                    boxCard, "alpha", 1f, 0f).setDuration(300);
            boxAnimatorSet.play(valueAnim)
                    .after(boxAnimX.getDuration() + boxAnimShrink.getDuration() + boxAnimExpand.getDuration() + 1000 + giftAnimTransX.getDuration());
            // The fade runs from 2900 to 3200 ms, the end of the whole set in this branch.
            boxAnimatorSet.play(giftAnimHide).with(boxAnimHide)
                    .after(boxAnimX.getDuration() + boxAnimShrink.getDuration() + boxAnimExpand.getDuration() + 1000 + giftAnimTransX.getDuration() + valueAnim.getDuration());
        } else {
            // Without a seat, both views shrink to zero in place from 1900 to 2200 ms.
            ObjectAnimator giftAnimScaleX = ObjectAnimator.ofFloat(
                    giftIcon, "scaleX", 1f, 0f).setDuration(300);
            ObjectAnimator giftAnimScaleY = ObjectAnimator.ofFloat(
                    giftIcon, "scaleY", 1f, 0f).setDuration(300);
            ObjectAnimator boxAnimScaleX = ObjectAnimator.ofFloat(
                    boxCard, "scaleX", 1f, 0f).setDuration(300);
            ObjectAnimator boxAnimScaleY = ObjectAnimator.ofFloat(
                    boxCard, "scaleY", 1f, 0f).setDuration(300);
            boxAnimatorSet.play(giftAnimScaleX).with(giftAnimScaleY)
                    .with(boxAnimScaleX).with(boxAnimScaleY)
                    .after(boxAnimX.getDuration() + boxAnimShrink.getDuration() + boxAnimExpand.getDuration() + 1000);
        }
        // This end listener is the only completion report for count 1. cancelBox removes it before
        // cancelling, so a replaced run never reports.
        boxAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hideEffect();
                resetBoxViews();
                callback.onFinish();
            }
        });
        boxAnimatorSet.start();
    }
    public final void playBounceIntro(MicRecord item, FinishCallback callback) {
        // Cancelling hides the layout, raises bounceCancelled and removes the previous run's set
        // listener before this run adds its own.
        cancelBounce();
        GlideHelper.getInstance().loadWithPlaceholder(activity, item.getPartner().getPortrait(),
                portraitView, 0, null);
        GlideHelper.getInstance().loadWithPlaceholder(activity, item.getState().getSecond(),
                badgeView, 0, null);
        bounceLayout.setVisibility(View.VISIBLE);
        // The update listeners sit on the child animators, which removeAllListeners on the set
        // leaves in place, so the set is built and wired to applyGiftScale and applyGiftAlpha only
        // once.
        if (null == bounceAnimatorSet) {
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(2f, 1f);
            scaleAnim.addUpdateListener(this::applyGiftScale);
            scaleAnim.setDuration(500);
            scaleAnim.setInterpolator(new BounceInterpolator());
            ValueAnimator alphaAnim = ValueAnimator.ofFloat(0f, 1f);
            alphaAnim.addUpdateListener(this::applyGiftAlpha);
            alphaAnim.setDuration(500);
            ValueAnimator delayAnim = ValueAnimator.ofFloat(0f, 1f);
            delayAnim.setDuration(2700);
            bounceAnimatorSet = new AnimatorSet();
            // The badge drops from twice its size to normal with a bounce while fading in over 500
            // ms. A 2700 ms idle animator then holds it, so completion comes at 3200 ms.
            bounceAnimatorSet.play(scaleAnim).with(alphaAnim).before(delayAnim);
        }
        // A new end listener is added on each run because cancelBounce removes all set listeners.
        // This listener calls the finish callback for count 2.
        bounceAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!bounceCancelled) callback.onFinish();
            }
        });
        // Cleared only after cancelBounce above has raised it, right before start.
        bounceCancelled = false;
        bounceAnimatorSet.start();
    }
    public final void playGiftSvga(MicRecord item, FinishCallback callback) {
        // hideGift also cancels any bounce intro and hides its layout.
        hideGift();
        giftSvga.setVisibility(View.VISIBLE);
        URL url;
        try {
            url = new URL(ServiceLocator.get(ImageUrlBuilder.class)
                    .toOriginalUrl(item.getState().getFirst()));
        } catch (MalformedURLException e) {
            Log.e(TAG, "build url exception.", e);
            callback.onFinish();
            return;
        }
        SvgaParser.Companion.getShared().load(url, new SvgaParser.ParseCallback() {
            @Override
            public void onError() {
                if (currentItem == item) callback.onFinish();
            }
            @Override
            public void onComplete(@NotNull SvgaVideoItem videoItem) {
                if (currentItem == item) {
                    giftSvga.setVideoItem(videoItem);
                    giftSvga.setLoops(1);
                    giftSvga.startAnimation();
                    // Completion for this record comes from the end of the bounce intro, not from
                    // the end of this SVGA; the SVGA only hides itself when done.
                    giftSvga.setCallback(new SvgaCallback() {
                        private boolean introStarted;
                        @Override
                        public void onPause() {}
                        @Override
                        public void onFinished() {
                            giftSvga.setVisibility(View.GONE);
                        }
                        @Override
                        public void onRepeat() {}
                        @Override
                        public void onStep(int frame, double percentage) {
                            // introStarted belongs to this callback object, so each loaded SVGA
                            // starts the intro once, at its tenth frame, and the intro plays
                            // alongside the rest of the SVGA.
                            if (frame >= 10 && !introStarted) {
                                introStarted = true;
                                playBounceIntro(item, callback);
                            }
                        }
                    });
                }
            }
        }, null);
    }
    /**
     * Drives badgeView's scale from the bounce animator's current value, which goes from 2 down to
     * 1.
     */
    private void applyGiftScale(ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        badgeView.setScaleX(scale);
        badgeView.setScaleY(scale);
    }
    /**
     * Drives badgeView's alpha from 0 up to 1 during the first 500 ms of the intro.
     */
    private void applyGiftAlpha(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        badgeView.setAlpha(alpha);
    }
    public final void playMainSvga(MicRecord item, FinishCallback callback) {
        // hideMain sets videoEnded first, so stopping the previous SVGA cannot report completion.
        hideMain();
        mainSvga.setVisibility(View.VISIBLE);
        URL url;
        try {
            url = new URL(ServiceLocator.get(ImageUrlBuilder.class)
                    .toOriginalUrl(item.getState().getFirst()));
        } catch (MalformedURLException e) {
            Log.e(TAG, "build url exception.", e);
            callback.onFinish();
            return;
        }
        SvgaParser.Companion.getShared().load(url, new SvgaParser.ParseCallback() {
            @Override
            public void onError() {
                if (currentItem == item) callback.onFinish();
            }
            @Override
            public void onComplete(@NotNull SvgaVideoItem videoItem) {
                if (currentItem == item) {
                    mainSvga.setVideoItem(videoItem);
                    mainSvga.setLoops(1);
                    mainSvga.startAnimation();
                    mainSvga.setCallback(new SvgaCallback() {
                        @Override
                        public void onPause() {}
                        @Override
                        public void onFinished() {
                            // Reports only when the flag was cleared below for this run and no
                            // hideMain has run since.
                            if (!videoEnded) callback.onFinish();
                        }
                        @Override
                        public void onRepeat() {}
                        @Override
                        public void onStep(int frame, double percentage) {}
                    });
                    // Cleared after the SVGA is started and the callback is attached, which arms
                    // the completion report.
                    videoEnded = false;
                }
            }
        }, null);
    }


    public final void hideMain() {
        // Raised before stopping, so any onFinished from the stopped SVGA is ignored.
        videoEnded = true;
        mainSvga.setVisibility(View.GONE);
        mainSvga.stopAnimation(true);
    }
    public final void hideGift() {
        giftSvga.setVisibility(View.GONE);
        giftSvga.stopAnimation(true);
        cancelBounce();
    }
    public final void hideEffect() {
        effectSvga.setVisibility(View.GONE);
        effectSvga.stopAnimation(true);
    }

    /**
     * 重置动画
     */
    public final void resetBoxViews() {
        // Restores every property the box timeline animates (translation, both scales and alpha)
        // for both the box and the icon; both views end up hidden.
        boxCard.setTranslationX(0f); boxCard.setTranslationY(0f);
        boxCard.setScaleX(1f); boxCard.setScaleY(1f);
        boxCard.setAlpha(1f);
        boxCard.setVisibility(View.GONE);
        giftIcon.setTranslationX(0f); giftIcon.setTranslationY(0f);
        giftIcon.setScaleX(1f); giftIcon.setScaleY(1f);
        giftIcon.setAlpha(1f);
        giftIcon.setVisibility(View.GONE);
    }
    public final void resetAll() {
        hideEffect(); cancelBox();
        // With both cleared, playEffect cannot start until a new icon load and SVGA parse have
        // both completed.
        ready = false; videoItem = null;
    }
    public final void cancelBox() {
        if (null != boxAnimatorSet) {
            // Listeners are removed first because cancel delivers onAnimationEnd, whose listener
            // would hide the effect and call the old record's finish callback.
            boxAnimatorSet.removeAllListeners();
            boxAnimatorSet.cancel();
        }
        resetBoxViews();
    }
    public final void cancelBounce() {
        bounceLayout.setVisibility(View.GONE);
        if (null != bounceAnimatorSet) {
            // The flag is raised before the listeners are removed and the set is cancelled.
            bounceCancelled = true;
            bounceAnimatorSet.removeAllListeners();
            bounceAnimatorSet.cancel();
        }
    }
}
