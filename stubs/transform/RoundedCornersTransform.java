// Stand-in for a renamed copy of glide-transformations' RoundedCornersTransformation (radius, margin, which corners); it is that transformation.
package transform;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class RoundedCornersTransform extends RoundedCornersTransformation {

    public enum Corner { TOP }

    public RoundedCornersTransform(int radius, int margin, Corner corner) {
        super(radius, margin, CornerType.valueOf(corner.name()));
    }
}
