package neg0;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The room audio records a cleanup deletes: files directly in each room's audioRecord folder. */
@RunWith(RobolectricTestRunner.class)
public class StoragePathsTest {

    @Test
    public void listsOnlyFilesDirectlyInRoomRecordFolders() throws Exception {
        File record = new File(StoragePaths.createAudioRecordPath(42));
        record.getParentFile().mkdirs();
        record.createNewFile();
        new File(record.getParentFile(), "nested").mkdirs();
        new File(record.getParentFile(), "nested/deeper.aac").createNewFile();
        File stray = new File(record.getParentFile().getParentFile(), "stray.aac");
        stray.createNewFile();

        List<String> records = StoragePaths.listAudioRecords();

        assertEquals(Collections.singletonList(record.getAbsolutePath()), records);
    }
}
