/*
 * Charm-level-changed notification whose nested Data holds one int level, typed onto BaseNotify;
 * the level reads zero until set.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

@Keep
public class PelteLorMQTTCharmLevelChangedNotify extends BaseNotify<PelteLorMQTTCharmLevelChangedNotify.Data>
{
    @Keep
    public static class Data
    {
        private int charmLevel;

        public int getCharmLevel() {
            return charmLevel;
        }

        public void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }
    }
}
