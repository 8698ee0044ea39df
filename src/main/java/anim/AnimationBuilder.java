package anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Builds the show and dismiss animations of the popups: a fade by {@link AnimationType}, or a
 * vertical slide by {@link AnimationDirection} when a direction is set. A listener may adjust the
 * animation before it is returned.
 */
public final class AnimationBuilder {
    public static final long DEFAULT_DURATION = 200;

    public interface AnimationConfigListener {
        void configure(Animation animation);
    }

    public interface OnCreateListener {
        void onAnimationCreate(Animation animation);
    }

    private AnimationType type;
    private AnimationDirection direction;

    public static AnimationBuilder create() {
        return new AnimationBuilder();
    }

    public AnimationBuilder with(AnimationType type) {
        this.type = type;
        return this;
    }

    public AnimationBuilder withType(AnimationType type) {
        return with(type);
    }

    public AnimationBuilder setType(AnimationType type) {
        return with(type);
    }

    public AnimationBuilder withDirection(AnimationDirection direction) {
        this.direction = direction;
        return this;
    }

    public Animation buildShow(AnimationConfigListener listener) {
        Animation animation = make(true);
        if (listener != null) listener.configure(animation);
        return animation;
    }

    public Animation buildDismiss(AnimationConfigListener listener) {
        Animation animation = make(false);
        if (listener != null) listener.configure(animation);
        return animation;
    }

    public Animation buildHide(AnimationConfigListener listener) {
        return buildDismiss(listener);
    }

    public Animation toShow() {
        return make(true);
    }

    public Animation toDismiss() {
        return make(false);
    }

    public Animation toShow(OnCreateListener listener) {
        Animation animation = make(true);
        if (listener != null) listener.onAnimationCreate(animation);
        return animation;
    }

    public Animation toDismiss(OnCreateListener listener) {
        Animation animation = make(false);
        if (listener != null) listener.onAnimationCreate(animation);
        return animation;
    }

    /**
     * The set type or direction decides whether the animation shows or hides; with neither set,
     * the called method does.
     */
    private Animation make(boolean show) {
        if (type != null) show = type.isShowing();
        else if (direction != null) show = direction == AnimationDirection.IN;
        Animation animation;
        if (direction != null) {
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, show ? 1f : 0f, Animation.RELATIVE_TO_SELF, show ? 0f : 1f);
        } else {
            animation = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
        }
        animation.setDuration(DEFAULT_DURATION);
        animation.setFillAfter(!show);
        return animation;
    }
}
