package app.cache2;

import com.evdarex.datacenter.http.modules.base.user.privilege.beans.ConfigsBean;

import app.common.util.DataCenterStore;
import app.event.ConfigsEvent;

public class PrivilegeConfigManager extends BaseStore {

    public static volatile PrivilegeConfigManager instance;
    public static PrivilegeConfigManager getInstance(){
        if(instance == null){
            synchronized (PrivilegeConfigManager.class){
                if(instance == null){
                    instance = new PrivilegeConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Guards reading and replacing config. loadConfig and saveConfig do not take this lock
     * themselves.
     */
    public final Object lock = new Object();
    public ConfigsBean config;

    public PrivilegeConfigManager(){
        loadConfig();
    }

    public ConfigsBean getConfig(){
        synchronized (lock) {
            return config;
        }
    }

    public final void loadConfig(){
        config = DataCenterStore.getDefaultStore().getObject("data_center_privilege_config", ConfigsBean.class);
    }

    public final void saveConfig(){
        DataCenterStore.getDefaultStore().putObject("data_center_privilege_config", config);
    }

    public void setConfig(ConfigsBean config) {
        synchronized (lock) {
            // Only identity is compared. A different but equal object still saves and posts
            // ConfigsEvent.
            if (this.config == config) {
                return;
            }
            this.config = config;
            // The event is posted after the save while the lock is held, so subscribers see the
            // stored value.
            saveConfig();
            getBus().post(new ConfigsEvent(this.config));
        }
    }

}
