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
import testenv.Await;

/** The notices and interactions the repositories keep in the app's database, read back by their own queries. */
@RunWith(RobolectricTestRunner.class)
public class SystemNoticeManagerTest {

    @Before
    public void open() {
        Utils.init(RuntimeEnvironment.getApplication());
        AppDatabase.getInstance().open("notices");
    }

    @After
    public void close() {
        AppDatabase.getInstance().close();
    }

    @Test
    public void storedNoticesOfTheManagersTypesArePagedCountedAndDeleted() throws Exception {
        SystemNoticeManager manager = SystemNoticeManager.getInstance();
        Await.result(manager.insertNotice(notice(1002, 1000L)));
        Await.result(manager.insertNotice(notice(1003, 2000L)));

        List<TNotify> page = Await.result(manager.getPagedNotices(null, 10));
        assertEquals(2, page.size());
        assertEquals(2, (int) Await.result(manager.fetchUnreadNum()));
        assertEquals(2, (int) Await.result(manager.deleteAllNotices()));
        assertEquals(0, Await.result(manager.getPagedNotices(null, 10)).size());
    }

    @Test
    public void clearingTheOtherUnreadInteractionsMarksThemRead() throws Exception {
        InteractiveRepository repository = InteractiveRepository.getInstance();
        TInteractive interactive = new TInteractive();
        interactive.setTime(1000L);
        Await.result(repository.saveInteractiveRx(interactive));
        assertEquals(1, (int) Await.result(repository.loadInteractiveCountRx()));

        Await.result(repository.clearUnreadOtherRx());
        assertEquals(0, (int) Await.result(repository.loadInteractiveCountRx()));
    }

    private static TNotify notice(int type, long time) {
        TNotify notify = new TNotify();
        notify.setType(type);
        notify.setTime(time);
        notify.setData("{}");
        return notify;
    }
}
