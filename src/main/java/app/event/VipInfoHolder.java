/*
 * Holds one InfoBean in a public final field, which getInfo also returns.
 */
package app.event;

import com.evdarex.datacenter.http.modules.base.user.vip.beans.InfoBean;

public class VipInfoHolder {

    public final InfoBean info;

    public VipInfoHolder(InfoBean info) {
        this.info = info;
    }

    public InfoBean getInfo() {
        return info;
    }

}
