package app.download2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.download.error.DownloadException;
import app.http.NetworkManager;
import downloadapi.DownloadApi;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;
import server.ApiServer;
import server.LocalBackend;

/** Downloads through the app's download service from the server stand-in, with the record the service keeps. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private LocalBackend backend;
    private final AtomicInteger served = new AtomicInteger();
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        backend = LocalBackend.start();
        backend.api.route("/files/words.txt", call -> {
            served.incrementAndGet();
            return new ApiServer.Raw("hello");
        });
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
    }

    @After
    public void tearDown() {
        RxAndroidPlugins.reset();
        backend.stop();
    }

    @Test
    public void aFileIsFetchedOnceThenServedFromItsRecordAndAnotherTypeForTheSameUrlIsRefused() throws Exception {
        String url = backend.getBaseUrl() + "/files/words.txt";
        DownloadManager downloads = DownloadManager.getInstance();

        downloads.enqueueWithoutSubdir(url, 5, false, null, listener());
        String path = (String) results.poll(10, TimeUnit.SECONDS);
        assertEquals("hello", new String(Files.readAllBytes(new File(path).toPath())));

        downloads.enqueueWithoutSubdir(url, 5, false, null, listener());
        assertEquals(path, results.poll(10, TimeUnit.SECONDS));
        assertEquals(1, served.get());

        downloads.enqueueWithoutSubdir(url, 1, false, null, listener());
        assertTrue(results.poll(10, TimeUnit.SECONDS) instanceof DownloadException);
    }

    private DownloadApi.DownloadListener listener() {
        return new DownloadApi.DownloadListener() {
            @Override
            public void onSuccess(DownloadApi api, String path) {
                results.add(path);
            }

            @Override
            public void onError(DownloadApi api, Throwable t) {
                results.add(t);
            }
        };
    }
}
