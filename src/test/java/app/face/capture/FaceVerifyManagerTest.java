package app.face.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.Coll;
import com.dtf.face.config.Protocol;
import com.dtf.face.config.ProtocolContent;
import com.dtf.face.config.SceneEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceVerifyManagerTest {

    @Test
    public void frameCountOssExpiryAndCertifyIdFollowTheServerConfig() {
        FaceVerifyManager manager = new FaceVerifyManager();
        assertEquals(30, manager.getCaptureFrameCount());

        AndroidClientConfig config = new AndroidClientConfig();
        config.coll = new Coll();
        config.coll.captureFrameLimit = 5;
        config.sceneEnv = new SceneEnv();
        config.sceneEnv.sysTime = "1700000000000";
        Protocol protocol = new Protocol();
        protocol.protocolContent = new ProtocolContent();
        protocol.protocolContent.androidClientConfig = config;
        manager.setProtocol(protocol);

        assertEquals(10, manager.getCaptureFrameCount());
        assertEquals(1700000000L + 900, manager.getOssExpireTime());

        manager.setCertifyId("c1");
        assertFalse(manager.isCertifyExpired("c1", "validate", 5));
        assertTrue(manager.isCertifyExpired("c0", "validate", 5));
    }

    @Test
    public void customUiSettingsAreKeptWithTheirType() {
        FaceVerifyManager manager = new FaceVerifyManager();
        assertEquals("", manager.applyCustomUi(2, "{\"titleColor\":\"#FF0000\"}"));
        assertEquals(2, manager.customUiConfig.type);
        assertEquals("#FF0000", manager.customUiConfig.values.getString("titleColor"));
    }
}
