/*
 * Result that carries one base ConfigBean, with getConfig returning the same value as getData.
 */
package app.event;

import com.evdarex.datacenter.http.modules.business.peltelor.base.common.beans.ConfigBean;

public final class ConfigResult extends ResultWrapper<ConfigBean> {
   public ConfigResult(ConfigBean data) {
        super(data);
   }

   public ConfigBean getConfig() {
      return getData();
   }
}
