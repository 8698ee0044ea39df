package api.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdarex.datacenter.http.modules.business.peltelor.user.video.beans.MyBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.beans.ExpiringRangeKey;
import app.beans.Timeline;
import app.cache2.SessionState;
import app.peltelor.repository.UserListBuilder;
import app.upload.FileUploader;
import app.upload2.UploadService;
import locator.ServiceLocator;
import server.RoomsBackend;
import testenv.Await;
import testenv.AppWithServer;

/** The intro video: uploaded with its length, read back as mine and among users' videos, then deleted (VideoApi through UserListBuilder). */
@RunWith(RobolectricTestRunner.class)
public class VideoApiTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Before
    public void setUp() throws Exception {
        ServiceLocator.register(FileUploader.class, UploadService.getInstance());
    }

    @Test
    public void anUploadedVideoIsMineAndAmongTheUsersVideosUntilDeleted() throws Exception {
        long other = RoomsBackend.userId(env.backend, RoomsBackend.login(env.backend, "13800000161"));
        String token = RoomsBackend.login(env.backend, "13800000162");
        long self = RoomsBackend.userId(env.backend, token);
        SessionState.getInstance().setToken(token);
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "intro.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        UserListBuilder builder = UserListBuilder.initInstance();

        Await.result(builder.uploadVideo(new ExpiringRangeKey(clip.getPath(), 720, 1280, 15), null));
        MyBean mine = Await.result(builder.loadMyVideoInfo());
        assertEquals(2, mine.getState());
        assertEquals(15, mine.getVideo().getDuration());
        assertArrayEquals(Files.readAllBytes(clip.toPath()), env.backend.getUploaded(mine.getVideo().getUrl()));

        List<Timeline.Record> videos = Await.result(builder.getGiftInfos(List.of(other, self))).getRecords();
        assertEquals(other, videos.get(0).getTimestamp());
        assertNull(videos.get(0).getDetail());
        assertEquals(mine.getVideo().getUrl(), videos.get(1).getDetail().getText());

        assertTrue(Await.result(builder.submitCode(mine.getVideo().getUrl())));
        assertEquals(0, Await.result(builder.loadMyVideoInfo()).getState());
    }
}
