package anim;

/**
 * Direction of a slide made by {@link AnimationBuilder}: IN slides up from below the view's own
 * height, OUT slides back down.
 */
public enum AnimationDirection {
    IN,
    OUT
}
