/*
 * Keeps one shared TemplatesBean in memory only, created lazily by getInstance with double-checked
 * locking. Reads and writes share one lock, and setTemplates posts a VoiceTemplateEvent whenever a
 * different object, including null, is stored.
 */
package app.cache2;

import com.evdarex.datacenter.http.modules.base.user.voice.beans.TemplatesBean;

import app.event.VoiceTemplateEvent;

public class TemplatesCache extends BaseStore
{
    public static volatile TemplatesCache instance;
    public final Object lock = new Object();
    public TemplatesBean templates;

    public static TemplatesCache getInstance()
    {
        if (instance == null)
        {
            synchronized (TemplatesCache.class)
            {
                if (instance == null)
                {
                    instance = new TemplatesCache();
                }
            }
        }
        return instance;
    }

    public TemplatesBean getTemplates()
    {
        synchronized (lock)
        {
            return templates;
        }
    }

    public void setTemplates(TemplatesBean templatesBean)
    {
        synchronized (lock)
        {
            // This is a reference comparison, so re-setting the same instance posts nothing.
            if (templates == templatesBean)
            {
                return;
            }
            templates = templatesBean;
            getBus().post(new VoiceTemplateEvent(templates));
        }
    }
}
