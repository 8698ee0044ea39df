/*
 * Event for a list of TUserExtendInfo records. getExtendInfos is a typed alias that returns
 * whatever the inherited getData returns.
 */
package app.event;

import com.evdarex.datacenter.db.entity.TUserExtendInfo;

import java.util.List;

public class ExtendInfoListEvent extends DataEvent<List<TUserExtendInfo>> {
    public ExtendInfoListEvent(List<TUserExtendInfo> data) {
        super(data);
    }

    public List<TUserExtendInfo> getExtendInfos() {
        return getData();
    }
}
