package app.third;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.Utils;
import com.evdarex.third.beans.WeChatTokenBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** WeChat login as the login screens start it: with no WeChat on the device it ends with the app's message. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    @Test
    public void weChatLoginWithoutWeChatEndsWithItsMessage() {
        Utils.init(RuntimeEnvironment.getApplication());
        ThirdPartyManager manager = ThirdPartyManager.getInstance();
        if (manager.config == null) {
            ThirdConfig config = new ThirdConfig();
            config.setAppId("wx0000000000000000");
            config.setAppSecret("secret");
            config.setRedirectUrl("100000000");
            manager.init(config);
        }
        List<String> results = new ArrayList<>();
        manager.loginByWeChat(new ThirdPartyManager.WxLoginCallback() {
            @Override
            public void onFailure(int code, String msg) {
                results.add(code + " " + msg);
            }

            @Override
            public void onLoginSuccess(WeChatTokenBean bean) {
                results.add("token");
            }
        });
        assertEquals("[1 WeChat is not installed]", results.toString());
    }
}
