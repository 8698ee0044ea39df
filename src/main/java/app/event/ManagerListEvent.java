/*
 * Event for a list of RangeStats entries. getItems only forwards to the inherited getData, so it
 * returns whatever list that call yields.
 */
package app.event;

import java.util.List;

public class ManagerListEvent extends DataEvent<List<com.evdarex.datacenter.manager.beans.RangeStats>> {
    public ManagerListEvent(List<com.evdarex.datacenter.manager.beans.RangeStats> data) {
        super(data);
    }

    public List<com.evdarex.datacenter.manager.beans.RangeStats> getItems() {
        return getData();
    }
}
