package verify.upload;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UploadBatchTest {

    @Test
    public void fileNameIsLookedUpInFilesBeforeExtraFiles() {
        UploadBatch batch = new UploadBatch("task", "verify");
        batch.addExtraFile(2, "bucket", "extra_2.jpeg", new byte[1], null, false);
        batch.addFile(2, "bucket", "face_2.jpeg", new byte[1], null, false);
        assertEquals("face_2.jpeg", batch.getFileNameByIndex(2));
        assertEquals("", batch.getFileNameByIndex(7));
    }
}
