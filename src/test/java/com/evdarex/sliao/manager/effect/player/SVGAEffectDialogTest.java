package com.evdarex.sliao.manager.effect.player;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.assets.PathTransformer;
import app.assets.ResourceManager;
import app.download2.DownloadManager;
import app.media.ResourceLoader;
import downloadapi.DownloadApi;
import locator.ServiceLocator;
import testenv.AppWithServer;
import testenv.Await;
import testenv.Host;

/** An SVGA effect that has played, and one whose file fails to load, each run the callback it was made with. */
@RunWith(RobolectricTestRunner.class)
public class SVGAEffectDialogTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Before
    public void setUp() {
        // The resource base address the server config names (dyResource): the server stand-in's file server.
        ServiceLocator.register(PathTransformer.class, path -> env.backend.getBaseUrl() + "/files/" + path);
        ServiceLocator.register(DownloadApi.class, DownloadManager.getInstance());
        ServiceLocator.register(ResourceManager.class, new ResourceLoader());
    }

    @Test
    public void aPlayedAndAFailedEffectEachRunTheCallback() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        for (String url : new String[]{"gifts/1.png", "gifts/none.svga"}) {
            boolean[] ran = {false};
            SVGAEffectDialog dialog = new SVGAEffectDialog(host, () -> ran[0] = true);
            dialog.url = url;
            dialog.show();
            Await.until(() -> ran[0]);
            dialog.dismiss();
        }
    }
}
