/*
 * Defines the notification for joining a club adventure game; the nested payload bound to
 * BaseNotify names the game plus two users, an opener and a sender.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.AdventureGameBaseInfo;

@Keep
public class ClubAdventureGameJoinedNotify extends BaseNotify<ClubAdventureGameJoinedNotify.ClubAdventureGameJoinedData> {
    @Keep
    public static class ClubAdventureGameJoinedData {
        private AdventureGameBaseInfo game;
        /**
         * Kept as separate fields with no check between them, so both must be read to tell who
         * opened and who sent.
         */
        private TUser opener;
        private TUser sender;

        public ClubAdventureGameJoinedData() {
        }

        public AdventureGameBaseInfo getGame() {
            return game;
        }

        public TUser getOpener() {
            return opener;
        }

        public TUser getSender() {
            return sender;
        }

        public void setGame(AdventureGameBaseInfo game) {
            this.game = game;
        }

        public void setOpener(TUser opener) {
            this.opener = opener;
        }

        public void setSender(TUser sender) {
            this.sender = sender;
        }
    }

    public ClubAdventureGameJoinedNotify() {
    }
}
