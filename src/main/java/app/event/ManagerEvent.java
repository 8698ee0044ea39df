/*
 * Event for one RangeStats payload. getStats is a typed accessor that simply forwards to the
 * inherited getData.
 */
package app.event;

public class ManagerEvent extends DataEvent<com.evdarex.datacenter.manager.beans.RangeStats> {
    public ManagerEvent(com.evdarex.datacenter.manager.beans.RangeStats data) {
        super(data);
    }

    public com.evdarex.datacenter.manager.beans.RangeStats getStats() {
        return getData();
    }
}
