package app.cache2;

import static org.junit.Assert.assertEquals;

import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.DicsBean;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.event.DicsResult;

@RunWith(RobolectricTestRunner.class)
public class ConfigCacheTest {

    public static class Listener {
        final List<DicsResult> results = new ArrayList<>();

        @Subscribe
        public void onDicsChanged(DicsResult result) {
            results.add(result);
        }
    }

    @Test
    public void aSavedConfigIsPostedAndReadBackByTheNextHolder() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        DicsBean dics = new Gson().fromJson("{\"dics\":[{\"id\":7,\"type\":1,\"name\":\"170cm\",\"sort\":1}]}", DicsBean.class);
        DicsConfigHolder holder = new DicsConfigHolder();
        Listener listener = new Listener();
        holder.getBus().register(listener);

        holder.setConfig(dics);
        holder.setConfig(dics);

        assertEquals(1, listener.results.size());
        assertEquals("170cm", new DicsConfigHolder().getConfig().getDics()[0].getName());
    }
}
