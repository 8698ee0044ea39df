/*
 * Caches the chat-setting configuration and persists it through the store's object accessors
 * instead of explicit Gson calls, under a single key. Loading happens once in the constructor and
 * replaces mConfig with whatever getObject returns; setConfig stores only a different object
 * reference and posts nothing on the bus.
 */
package app.cache2;

import com.evdarex.datacenter.http.modules.business.peltelor.im.setting.beans.ConfigBean;

import app.common.util.DataCenterStore;

public class ChatSettingHolder extends BaseStore {
    public ConfigBean mConfig;
    public static volatile ChatSettingHolder instance;
    public static ChatSettingHolder getInstance() {
        if (instance == null) {
            instance = new ChatSettingHolder();
        }
        return instance;
    }

    public ChatSettingHolder() {
        load();
    }
    public ConfigBean getConfig() {
        return mConfig;
    }
    public void setConfig(ConfigBean config) {
        // Same object passed again means no write.
        if (mConfig == config) {
            return;
        }
        mConfig = config;
        save();
    }

    public final void load() {
        mConfig = DataCenterStore.getDefaultStore().getObject(
                "data_center_mo_liao_chat_setting_config",
                ConfigBean.class
        );
    }

    public final void save() {
        DataCenterStore.getDefaultStore().putObject(
                "data_center_mo_liao_chat_setting_config",
                mConfig
        );
    }
}
