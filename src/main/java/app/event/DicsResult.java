/*
 * Result that carries a single DicsBean as its inherited data field.
 */
package app.event;

import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.DicsBean;

public class DicsResult extends ResultWrapper<DicsBean> {
   public DicsResult(DicsBean data) {
        super(data);
   }
}
