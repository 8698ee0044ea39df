/*
 * Result carrying one medal ConfigBean.Medal, with getMedal returning the same value as getData.
 */
package app.event;

import com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans.ConfigBean;

public class MedalResult extends ResultWrapper<ConfigBean.Medal> {
   public MedalResult(ConfigBean.Medal data) {
        super(data);
   }

   public ConfigBean.Medal getMedal() {
      return getData();
   }
}
