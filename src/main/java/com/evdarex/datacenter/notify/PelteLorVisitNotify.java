package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;
import com.evdarex.datacenter.db.entity.TUser;

@Keep
public class PelteLorVisitNotify extends BaseNotify<PelteLorVisitNotify.PelteLorVisitData> {
    @Keep
    public static class PelteLorVisitData {
        private TUser user;

        public TUser getUser() {
            return user;
        }

        public void setUser(TUser user) {
            this.user = user;
        }

    }
}
