/*
 * Final event for a hall ConfigBean; its protected constructor passes null, and only same-package
 * code can call it.
 */
package app.event;

import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.ConfigBean;

public final class HallConfigEvent extends DataEvent<ConfigBean>{
    protected HallConfigEvent() {
        super(null);
    }
}
