package app.upload;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.webkit.MimeTypeMap;

/** An upload's name and MIME type: the type follows the name it is sent under, not its path. */
@RunWith(RobolectricTestRunner.class)
public class UploadItemTest {

    @Test
    public void typeFollowsTheUploadNameAndFallsBackToOctetStream() {
        Shadows.shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");

        UploadItem fromPath = new UploadItem("/data/photos/avatar.png");
        assertEquals("avatar.png", fromPath.fileName);
        assertEquals("image/png", fromPath.mimeType);

        assertEquals("image/png", new UploadItem("/data/cache/upload.tmp", "avatar.png").mimeType);
        assertEquals("application/octet-stream", new UploadItem("/data/photos/avatar.png", "avatar").mimeType);
    }
}
