package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import app.assets.PathTransformer;
import app.download2.DownloadManager;
import app.facebeauty.CameraController;
import app.http.NetworkManager;
import downloadapi.DownloadApi;
import locator.ServiceLocator;
import server.ApiServer;
import server.LocalBackend;

/** An asset resolves only once it is cached; asking for it before starts its download. The video module is ready once its libraries are in and the camera is open. */
@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {
    private LocalBackend backend;
    private final AtomicInteger served = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        backend = LocalBackend.start();
        backend.api.route("/files/sounds/heartbeat.mp3", call -> {
            served.incrementAndGet();
            return new ApiServer.Raw("beat");
        });
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
        // The resource base address the server config names (dyResource) points at the server stand-in's file server.
        ServiceLocator.register(PathTransformer.class, path -> backend.getBaseUrl() + "/files/" + path);
        ServiceLocator.register(DownloadApi.class, DownloadManager.getInstance());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anUncachedAssetAnswersNullAndIsFetchedForTheNextCall() throws Exception {
        ResourceLoader loader = new ResourceLoader();
        String asset = "sounds/heartbeat.mp3";

        assertNull(loader.resolvePath(asset));

        String path = null;
        for (int i = 0; i < 200 && path == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            path = loader.resolveResourcePath(asset);
        }
        assertEquals("beat", new String(Files.readAllBytes(new File(path).toPath())));
        assertEquals(path, loader.resolvePath(asset));
        assertEquals(1, served.get());
    }

    @Test
    public void theVideoModuleIsReadyOnceItsLibrariesAreFetchedAndTheCameraIsOpen() throws Exception {
        CameraController.started = CameraController.cameraReady = false; // as in a new process
        ResourceLoader loader = new ResourceLoader();

        assertFalse(loader.isReady());
        for (int i = 0; i < 200 && !CameraController.isReady(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the camera is open", CameraController.isReady());
        assertTrue(loader.isReady());
    }
}
