package app.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lsx.siyu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.assets.ImageUrlBuilder;
import locator.ServiceLocator;

/** Images load through GlideHelper into their views, and an empty address shows the placeholder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideHelperTest {
    private final List<String> results = new ArrayList<>();
    private Application app;
    private ImageView view;

    @Before
    public void setUp() {
        ServiceLocator.register(ImageUrlBuilder.class, new ImageUrlBuilder() {
            @Override public String toOriginalUrl(String url) { return url; }
            @Override public String toFormattedUrl(String url, int width, int height, String format) { return url; }
            @Override public String toSizedUrl(String url, int sizePct, int qualityPct) { return url; }
            @Override public String toCroppedUrl(String url) { return url; }
            @Override public String toLowQualityUrl(String url) { return url; }
        });
        app = RuntimeEnvironment.getApplication();
        view = new ImageView(app);
        view.setLayoutParams(new ViewGroup.LayoutParams(64, 64));
    }

    private GlideHelper.LoadCallback callback() {
        return new GlideHelper.LoadCallback() {
            @Override public void onSuccess() { results.add("loaded"); }
            @Override public void onFailure(GlideHelper.LoadException err) { results.add(err.getMessage()); }
        };
    }

    @Test
    public void aResourceLoadsIntoItsView() throws InterruptedException {
        new GlideHelper().loadResource(app, R.mipmap.app_adress, view, callback());

        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(List.of("loaded"), results);
        assertNotNull(view.getDrawable());
    }

    @Test
    public void anEmptyAddressShowsThePlaceholderAndReportsTheFailure() {
        assertNull(view.getDrawable());

        new GlideHelper().loadWithPlaceholder(app, "", view, R.mipmap.app_adress, callback());

        assertEquals(List.of("url empty"), results);
        assertNotNull(view.getDrawable());
    }
}
