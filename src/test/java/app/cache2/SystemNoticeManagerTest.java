package app.cache2;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.db.entity.TNotify;
import com.evdarex.datacenter.db.entity.TInteractive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.db.AppDatabase;
import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

/** The notices and interactions the repositories keep in the app's database, read back by their own queries. */
@RunWith(RobolectricTestRunner.class)
public class SystemNoticeManagerTest {

    @Before
    public void open() {
        Utils.init(RuntimeEnvironment.getApplication());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        AppDatabase.getInstance().open("notices");
    }

    @After
    public void close() {
        AppDatabase.getInstance().close();
        RxAndroidPlugins.reset();
    }

    @Test
    public void storedNoticesOfTheManagersTypesArePagedCountedAndDeleted() {
        SystemNoticeManager manager = SystemNoticeManager.getInstance();
        Single.wrap(manager.insertNotice(notice(1002, 1000L))).blockingGet();
        Single.wrap(manager.insertNotice(notice(1003, 2000L))).blockingGet();

        List<TNotify> page = Single.wrap(manager.getPagedNotices(null, 10)).blockingGet();
        assertEquals(2, page.size());
        assertEquals(2, (int) Single.wrap(manager.fetchUnreadNum()).blockingGet());
        assertEquals(2, (int) Single.wrap(manager.deleteAllNotices()).blockingGet());
        assertEquals(0, Single.wrap(manager.getPagedNotices(null, 10)).blockingGet().size());
    }

    @Test
    public void clearingTheOtherUnreadInteractionsMarksThemRead() {
        InteractiveRepository repository = InteractiveRepository.getInstance();
        TInteractive interactive = new TInteractive();
        interactive.setTime(1000L);
        Single.wrap(repository.saveInteractiveRx(interactive)).blockingGet();
        assertEquals(1, (int) Single.wrap(repository.loadInteractiveCountRx()).blockingGet());

        Single.wrap(repository.clearUnreadOtherRx()).blockingGet();
        assertEquals(0, (int) Single.wrap(repository.loadInteractiveCountRx()).blockingGet());
    }

    private static TNotify notice(int type, long time) {
        TNotify notify = new TNotify();
        notify.setType(type);
        notify.setTime(time);
        notify.setData("{}");
        return notify;
    }
}
