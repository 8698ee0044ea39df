/*
 * Binds BaseNotify to a payload carrying a guild (GuildBaseInfo) and an operator user; both are
 * object references that remain null when not set, and the nested bean adds no logic beyond its
 * accessors.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.GuildBaseInfo;

@Keep
public class GuildBeRemovedNotify extends BaseNotify<GuildBeRemovedNotify.GuildBeRemovedData>{
    @Keep
    public static class GuildBeRemovedData{
        private GuildBaseInfo family;
        private TUser operator;

        public GuildBaseInfo getFamily() {
            return family;
        }

        public TUser getOperator() {
            return operator;
        }

        public void setFamily(GuildBaseInfo family) {
            this.family = family;
        }

        public void setOperator(TUser operator) {
            this.operator = operator;
        }
    }
}
