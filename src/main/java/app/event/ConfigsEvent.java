/*
 * Final event class that hands a ConfigsBean straight to DataEvent and adds no accessors.
 */
package app.event;

import com.evdarex.datacenter.http.modules.base.user.privilege.beans.ConfigsBean;

public final class ConfigsEvent extends DataEvent<ConfigsBean>{
    public ConfigsEvent(ConfigsBean data) {
        super(data);
    }
}
