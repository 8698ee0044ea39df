/*
 * Final event for a ServerConfigBean. getConfig and getResult are two names for the same inherited
 * getData call.
 */
package app.event;

import com.evdarex.centralhub.services.config.beans.ServerConfigBean;

public final class ServerConfigEvent extends DataEvent<ServerConfigBean> {
    public ServerConfigEvent(ServerConfigBean data) {
        super(data);
    }

    public ServerConfigBean getConfig() {
        return getData();
    }

    public ServerConfigBean getResult() {
        return getData();
    }
}
