/*
 * Carries the punishment text of a PK in a nested data class with one String field, which is null
 * until set and is stored unchanged.
 */
package com.evdarex.datacenter.notify;

@androidx.annotation.Keep
public class RoomPKPunishmentChangedNotify extends BaseNotify<RoomPKPunishmentChangedNotify.RoomPKPunishmentChangedData>
{
    @androidx.annotation.Keep
    public static class RoomPKPunishmentChangedData
    {
        private String punish;

        public String getPunish()
        {
            return punish;
        }

        public void setPunish(String punish)
        {
            this.punish = punish;
        }
    }
}
