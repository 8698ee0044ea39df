/*
 * Event for a list of TUserExtendInfo records. getList is a typed alias that returns whatever the
 * inherited getData returns.
 */
package app.event;

import com.evdarex.datacenter.db.entity.TUserExtendInfo;

import java.util.List;

public class ExtendInfoListEvent2 extends DataEvent<List<TUserExtendInfo>> {
    public ExtendInfoListEvent2(List<TUserExtendInfo> data) {
        super(data);
    }

    public List<TUserExtendInfo> getList() {
        return getData();
    }
}
