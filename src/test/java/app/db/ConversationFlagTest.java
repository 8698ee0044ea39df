package app.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache2.ApiConfigHolder;
import app.peltelor.repository.UserListBuilder;
import testenv.Await;

/** The private chat's "video tip closed" flag, kept per conversation in the app's database (ConversationDao). */
@RunWith(RobolectricTestRunner.class)
public class ConversationFlagTest {

    @Before
    public void open() {
        Utils.init(RuntimeEnvironment.getApplication());
        ConfigBean config = new ConfigBean();
        config.setPlatformCode("T");
        ApiConfigHolder.getInstance().setConfig(config);
        AppDatabase.getInstance().open("conversations");
    }

    @After
    public void close() {
        AppDatabase.getInstance().close();
    }

    @Test
    public void aClosedTipIsStoredForItsConversationOnly() throws Exception {
        UserListBuilder builder = UserListBuilder.initInstance();
        assertFalse(Await.result(builder.isVideoTipClosed(7)));

        assertTrue(Await.result(builder.closeVideoTip(7)));

        assertTrue(Await.result(builder.isVideoTipClosed(7)));
        assertFalse(Await.result(builder.isVideoTipClosed(8)));
    }
}
