/*
 * Immutable pair of two ConfigBean values of the same type; either may be null, since the
 * constructor accepts any value.
 */
package app.event;

import com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean;

public class ConfigPair {
   public final ConfigBean first;
   public final ConfigBean second;

   public ConfigBean getSecond() {
      return this.second;
   }

   public ConfigBean getFirst() {
      return this.first;
   }

   public ConfigPair(ConfigBean first, ConfigBean second) {
      this.first = first;
      this.second = second;
   }
}
