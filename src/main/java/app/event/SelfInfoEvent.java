/*
 * Final event that hands a SelfUserInfo payload straight to DataEvent.
 */
package app.event;

import com.evdarex.datacenter.proxy.beans.SelfInfo;

public final class SelfInfoEvent extends DataEvent<SelfInfo.SelfUserInfo> {
    public SelfInfoEvent(SelfInfo.SelfUserInfo data) {
        super(data);
    }
}
