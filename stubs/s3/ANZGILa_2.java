// Stand-in: glide-transformations' BlurTransformation under an obfuscated name (radius, sampling); it is that transformation.
package s3;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ANZGILa_2 extends BlurTransformation {
    public ANZGILa_2(int radius, int sampling) {
        super(radius, sampling);
    }
}
