/*
 * Holds one shared voice hall ConfigBean, read from DataCenterStore under data_center_voice_config
 * when getInstance first builds the instance. It changes only on a later loadConfig call.
 */
package app.cache2;

import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

import app.common.util.DataCenterStore;

public class VoiceConfigCache extends BaseStore
{
    /**
     * The field is volatile so that the unlocked first check in getInstance sees a fully built
     * instance.
     */
    public static volatile VoiceConfigCache instance;
    public final Object lock = new Object();
    public ConfigBean config;

    public VoiceConfigCache()
    {
        loadConfig();
    }

    public static VoiceConfigCache getInstance()
    {
        if (instance == null)
        {
            synchronized (VoiceConfigCache.class)
            {
                if (instance == null)
                {
                    instance = new VoiceConfigCache();
                }
            }
        }
        return instance;
    }

    public final void loadConfig()
    {
        config = DataCenterStore.getDefaultStore().get("data_center_voice_config", ConfigBean.class);
    }

}
