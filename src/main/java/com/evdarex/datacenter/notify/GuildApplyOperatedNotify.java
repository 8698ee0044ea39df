/*
 * Binds BaseNotify to a payload naming a guild (GuildBaseInfo), the operating user and an int type
 * code that is meant to be compared against the two constants below.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.GuildBaseInfo;

@Keep
public class GuildApplyOperatedNotify extends BaseNotify<GuildApplyOperatedNotify.GuildApplyOperatedData>{
    @Keep
    public static class GuildApplyOperatedData{
        /**
         * These are the only two codes defined here, and callers compare getType() against them.
         */
        public static final int TYPE_AGREE = 0;
        public static final int TYPE_REFUSE = 1;

        private GuildBaseInfo family;
        private TUser operator;
        /**
         * Defaults to 0, so a payload whose type was never set reads as TYPE_AGREE; setType also
         * accepts ints other than 0 and 1.
         */
        private int type;

        public GuildBaseInfo getFamily() {
            return family;
        }

        public TUser getOperator() {
            return operator;
        }

        public int getType() {
            return type;
        }

        public void setFamily(GuildBaseInfo family) {
            this.family = family;
        }

        public void setOperator(TUser operator) {
            this.operator = operator;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
