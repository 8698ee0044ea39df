// Stand-in for Glide's AppGlideModule under the name and option hook (configure) the app's module uses; hands on to com.bumptech.glide.
package imagemodule;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

public abstract class ImageModuleBase extends AppGlideModule {

    /** The app's options for Glide; the base sets none. */
    public void configure(Context context, GlideBuilder builder) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        configure(context, builder);
    }
}
