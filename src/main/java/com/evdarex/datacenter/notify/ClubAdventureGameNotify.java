/*
 * Defines a notification whose nested payload, bound to BaseNotify, carries a club adventure
 * game's base info and its sender.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.AdventureGameBaseInfo;

@Keep
public class ClubAdventureGameNotify extends BaseNotify<ClubAdventureGameNotify.ClubAdventureGameData> {
    @Keep
    public static class ClubAdventureGameData {
        private AdventureGameBaseInfo game;
        private TUser sender;

        public ClubAdventureGameData() {
        }

        public AdventureGameBaseInfo getGame() {
            return game;
        }

        public TUser getSender() {
            return sender;
        }

        public void setGame(AdventureGameBaseInfo game) {
            this.game = game;
        }

        public void setSender(TUser sender) {
            this.sender = sender;
        }
    }

    public ClubAdventureGameNotify() {
    }
}
