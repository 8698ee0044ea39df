/*
 * Event for a list of TimestampFlags entries. getItems only forwards to the inherited getData, so
 * it returns whatever list that call yields.
 */
package app.event;

import java.util.List;

public class ManagerListEvent2 extends DataEvent<List<com.evdarex.datacenter.manager.beans.TimestampFlags>> {
    public ManagerListEvent2(List<com.evdarex.datacenter.manager.beans.TimestampFlags> data) {
        super(data);
    }

    public List<com.evdarex.datacenter.manager.beans.TimestampFlags> getItems() {
        return getData();
    }
}
