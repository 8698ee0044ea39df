// Stand-in for Glide's disk cache factory under the name the app's Glide module uses; hands on to Glide's DiskLruCacheFactory.
package diskcache;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

public class DiskCacheFactory extends DiskLruCacheFactory {

    public DiskCacheFactory(String directory, long maxSize) {
        super(directory, maxSize);
    }
}
