/*
 * Holds the dictionary configuration, loaded through the store's object accessor when the
 * singleton is first built and persisted under one key on every change. Access goes through a
 * dedicated lock object rather than the holder itself, and setConfig saves and posts a DicsResult
 * while still holding it, so readers wait until both are done.
 */
package app.cache2;

import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.DicsBean;

import app.common.util.DataCenterStore;
import app.event.DicsResult;

public class DicsConfigHolder extends BaseStore {
    public DicsBean mConfig;
    public final Object lock = new Object();
    public static volatile DicsConfigHolder instance;
    public static DicsConfigHolder getInstance() {
        if (instance == null) {
            synchronized (DicsConfigHolder.class) {
                if (instance == null) {
                    instance = new DicsConfigHolder();
                }
            }
        }
        return instance;
    }

    public DicsConfigHolder() {
        load();
    }
    public DicsBean getConfig() {
        synchronized (lock) {
            return mConfig;
        }
    }
    public void setConfig(DicsBean config) {
        synchronized (lock) {
            // Only a different reference proceeds.
            if (mConfig == config)
                return;
            mConfig = config;
            save();
            getBus().post(new DicsResult(mConfig));
        }
    }

    public final void load() {
        mConfig = DataCenterStore.getDefaultStore().getObject("data_center_dics", DicsBean.class);
    }

    public final void save() {
        DataCenterStore.getDefaultStore().putObject("data_center_dics", mConfig);
    }
}
