// Stand-in for a renamed copy of Glide's DiskCacheStrategy constants; each is Glide's own strategy.
package cache;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class DiskCacheOption {
    public static final DiskCacheStrategy NONE = DiskCacheStrategy.NONE;

    private DiskCacheOption() {
    }
}
