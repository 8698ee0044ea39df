/*
 * Reports a room mode change: an int mode and a game bean, held in a nested data class for
 * BaseNotify.
 */
package com.evdarex.datacenter.notify;

import com.evdarex.datacenter.http.modules.business.voice.room.common.beans.DetailBean;

@androidx.annotation.Keep
public class RoomModeChangedNotify extends BaseNotify<RoomModeChangedNotify.RoomModeChangedData>
{
    @androidx.annotation.Keep
    public static class RoomModeChangedData
    {
        /**
         * GameBean comes from the common room DetailBean, not the guess or sing DetailBean used by
         * other notifications; it is null until set.
         */
        private DetailBean.GameBean game;
        private int mode;

        public DetailBean.GameBean getGame()
        {
            return game;
        }

        public int getMode()
        {
            return mode;
        }

        public void setGame(DetailBean.GameBean game)
        {
            this.game = game;
        }

        public void setMode(int mode)
        {
            this.mode = mode;
        }
    }
}
