// Stand-in for the SVGA player's parser under a renamed name (SVGAPlayer is not served; a renderer): fetches nothing and answers with an empty animation on the main thread.
package svga;

import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class SvgaParser {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private final SvgaParser shared = new SvgaParser();

        public SvgaParser getShared() {
            return shared;
        }
    }

    public void load(URL url, ParseCallback callback, Object playCallback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(new SvgaVideoItem()));
    }

    public interface ParseCallback {
        void onComplete(SvgaVideoItem videoItem);

        void onError();
    }
}
