package yMgI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import com.evdarex.datacenter.services.download.db.DownloadDatabase;
import com.evdarex.datacenter.services.download.db.entity.TRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordDaoTest {
    private DownloadDatabase db;

    @Before
    public void open() {
        // Built the way the database manager builds it.
        db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), DownloadDatabase.class, "download.db")
                .fallbackToDestructiveMigration().allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void storesFindsAndDeletesARecordByUrl() {
        TRecord record = new TRecord();
        record.setUrl("http://files.local/a.mp3");
        record.setPath("/data/a.mp3");
        record.setTime(1700L);
        long id = db.getRecordDao().insert(record);

        TRecord found = db.getRecordDao().findByUrl("http://files.local/a.mp3");
        assertEquals(id, found.getId());
        assertEquals("/data/a.mp3", found.getPath());
        assertEquals(1700L, found.getTime());

        assertEquals(1, db.getRecordDao().deleteById(id));
        assertNull(db.getRecordDao().findByUrl("http://files.local/a.mp3"));
    }
}
