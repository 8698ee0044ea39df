package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.net.Uri;

import com.evdarex.centralhub.services.config.beans.LocalConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void theLocalConfigNamesThisMachineAndEverySectionTheStartReads() {
        LocalConfigBean config = new AppSettings().getLocalConfig();

        assertEquals("127.0.0.1", Uri.parse(config.getServerConfigUrl()).getHost());
        assertEquals("127.0.0.1", Uri.parse(config.getServerConfig().getData().getApiServer()).getHost());
        // The application's onCreate and initSdks read these without a null check.
        assertNotNull(config.getAgora());
        assertNotNull(config.getTrackingIO());
        assertNotNull(config.getPhoneAuth());
        assertNotNull(config.getWeChat());
        assertNotNull(config.getQq());
        assertNotNull(config.getTimsdk());
    }
}
