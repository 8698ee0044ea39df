package app.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.DicsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.beans.DictBundle;
import app.cache2.DicsConfigHolder;
import app.config.AppConfig;
import app.config.AppSettings;
import com.blankj.utilcode.util.Utils;
import locator.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class DictHelperTest {

    @Test
    public void eachTypeLandsInItsFieldAndUnknownIdsAreSkipped() {
        Utils.init(RuntimeEnvironment.getApplication());
        ServiceLocator.register(AppConfig.class, new AppSettings());
        DicsBean config = new Gson().fromJson("{\"dics\":[{\"id\":1,\"type\":8,\"name\":\"Alone\"},"
                + "{\"id\":2,\"type\":9,\"name\":\"Later\"},{\"id\":3,\"type\":9,\"name\":\"Soon\"}]}", DicsBean.class);
        DicsConfigHolder.getInstance().setConfig(config);

        DictBundle bundle = DictHelper.buildDictGroup(new long[]{1, 2, 3, 99});

        // Type 8 (living situation) is the dict the profile page reads as getAgeDict().
        assertEquals("Alone", bundle.getAgeDict().getName());
        // A later id of the same type replaces an earlier one.
        assertEquals("Soon", bundle.getMarriageDict().getName());
        assertNull(bundle.getCountryDict());
    }
}
