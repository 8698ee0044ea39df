// Stand-in for the SVGA player's parser under another renamed name (SVGAPlayer is not served; a renderer): decodes nothing and answers with an empty animation, as SvgaParser does.
package svga;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ResourceLoader extends SvgaParser {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private final ResourceLoader instance = new ResourceLoader();

        public ResourceLoader getInstance() {
            return instance;
        }
    }

    public void load(InputStream input, String cacheKey, LoadCallback callback, boolean closeInput, Object playCallback, String alias) {
        if (closeInput) {
            try {
                input.close();
            } catch (IOException ignored) {
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onLoaded(new SvgaVideoItem()));
    }

    public void load(URL url, LoadCallback callback, Object playCallback) {
        load(url, new ParseCallback() {
            @Override
            public void onComplete(SvgaVideoItem videoItem) {
                callback.onLoaded(videoItem);
            }

            @Override
            public void onError() {
                callback.onError();
            }
        }, playCallback);
    }

    public interface LoadCallback {
        void onLoaded(SvgaVideoItem item);

        void onError();
    }
}
