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
import java.util.concurrent.atomic.AtomicInteger;

import app.download.error.DownloadException;
import app.http.NetworkManager;
import downloadapi.DownloadApi;
import server.ApiServer;
import server.LocalBackend;
import testenv.Await;

/** Downloads through the app's download service from the server stand-in, with the record the service keeps. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private LocalBackend backend;
    private final AtomicInteger served = new AtomicInteger();
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        backend = LocalBackend.start();
        backend.api.route("/files/words.txt", call -> {
            served.incrementAndGet();
            return new ApiServer.Raw("hello");
        });
        NetworkManager.getInstance().setBaseUrl(backend.getBaseUrl());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aFileIsFetchedOnceThenServedFromItsRecordAndAnotherTypeForTheSameUrlIsRefused() throws Exception {
        String url = backend.getBaseUrl() + "/files/words.txt";
        DownloadManager downloads = DownloadManager.getInstance();

        downloads.enqueueWithoutSubdir(url, 5, false, null, listener());
        String path = (String) next();
        assertEquals("hello", new String(Files.readAllBytes(new File(path).toPath())));

        downloads.enqueueWithoutSubdir(url, 5, false, null, listener());
        assertEquals(path, next());
        assertEquals(1, served.get());

        downloads.enqueueWithoutSubdir(url, 1, false, null, listener());
        assertTrue(next() instanceof DownloadException);
    }

    /** The next result, handed to the listener on the main thread (its looper runs meanwhile). */
    private Object next() throws Exception {
        Object[] result = {null};
        Await.until(() -> (result[0] = results.poll()) != null);
        return result[0];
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
