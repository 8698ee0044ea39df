/*
 * Pairs a DressBean with a long duration, both final and set once in the constructor. duration has
 * no getter, so it is read through its field.
 */
package app.beans;

import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

public class TimedDress {

    public final ConfigBean.DressBean dress;
    public final long duration;

    public TimedDress(ConfigBean.DressBean dress, long duration) {
        this.dress = dress;
        this.duration = duration;
    }

    public ConfigBean.DressBean getDress() {
        return dress;
    }
}
