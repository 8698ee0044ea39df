/*
 * Holds one shared voice room ConfigBean, loaded from DataCenterStore under
 * data_center_voice_room_config when getInstance first builds the instance. setConfig stores a new
 * bean under lock, writes it back to the same key, then posts a RoomConfigEvent through getBus().
 */
package app.cache2;

import com.evdarex.datacenter.http.modules.business.voice.room.common.beans.ConfigBean;

import app.event.RoomConfigEvent;

import app.common.util.DataCenterStore;

public class LantaRenConfigCache extends BaseStore
{
    public static volatile LantaRenConfigCache instance;
    public final Object lock = new Object();
    public ConfigBean config;

    public LantaRenConfigCache()
    {
        loadConfig();
    }

    public static LantaRenConfigCache getInstance()
    {
        if (instance == null)
        {
            synchronized (LantaRenConfigCache.class)
            {
                // The second check inside the class lock stops two racing threads from each
                // building an instance and loading the config twice.
                if (instance == null)
                {
                    instance = new LantaRenConfigCache();
                }
            }
        }
        return instance;
    }

    public ConfigBean getConfig()
    {
        synchronized (lock)
        {
            return config;
        }
    }

    public final void loadConfig()
    {

        config = DataCenterStore.getDefaultStore().get("data_center_voice_room_config", ConfigBean.class);
    }

    public final void saveConfig()
    {
        DataCenterStore.getDefaultStore().put("data_center_voice_room_config", config);
    }

    public void setConfig(ConfigBean configArg)
    {
        synchronized (lock)
        {
            // This compares identity, not equals, so passing the same object again skips the save
            // and the event.
            if (config == configArg)
            {
                return;
            }
            config = configArg;
            saveConfig();
            getBus().post(new RoomConfigEvent(config));
        }
    }

}
