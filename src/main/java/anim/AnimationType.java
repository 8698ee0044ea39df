package anim;

/**
 * Kind of popup animation an {@link AnimationBuilder} makes: the showing kinds fade in, the others
 * fade out.
 */
public enum AnimationType {
    SHOW,
    ENTER,
    DISMISS,
    HIDE,
    EXIT;

    public boolean isShowing() {
        return this == SHOW || this == ENTER;
    }
}
