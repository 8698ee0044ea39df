/*
 * Result whose inherited data field holds a list of FamilyBean entries from BaseInfoBean.
 */
package app.event;

import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.BaseInfoBean;

import java.util.List;

public class FamilyListResult extends ResultWrapper<List<BaseInfoBean.FamilyBean>> {
   public FamilyListResult(List<BaseInfoBean.FamilyBean> data) {
        super(data);
   }
}
