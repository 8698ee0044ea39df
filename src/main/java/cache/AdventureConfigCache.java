package cache;

import app.cache2.BaseStore;

/**
 * The adventure config store; ShopDataRepository listens on its bus for TemplatesResult.
 */
public class AdventureConfigCache extends BaseStore
{
    public static volatile AdventureConfigCache instance;

    public static AdventureConfigCache getInstance()
    {
        if (instance == null)
        {
            synchronized (AdventureConfigCache.class)
            {
                if (instance == null)
                {
                    instance = new AdventureConfigCache();
                }
            }
        }
        return instance;
    }
}
