// Stand-in: renamed copy of the SVGA player's animation callback (SVGAPlayer is not served); a listener gets the events it overrides.
package svga;

public interface SvgaCallback {
    default void onPause() {
    }

    default void onFinished() {
    }

    default void onRepeat() {
    }

    default void onStep(int frame, double percentage) {
    }
}
