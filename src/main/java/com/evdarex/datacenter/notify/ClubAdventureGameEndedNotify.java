/*
 * Defines the notification for an ended club adventure game; its payload, the nested class bound
 * to BaseNotify, pairs the game's base info with a list of users.
 */
package com.evdarex.datacenter.notify;

import androidx.annotation.Keep;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.notify.base.AdventureGameBaseInfo;

import java.util.List;

@Keep
public class ClubAdventureGameEndedNotify extends BaseNotify<ClubAdventureGameEndedNotify.ClubAdventureGameEndedData> {
    @Keep
    public static class ClubAdventureGameEndedData {
        private AdventureGameBaseInfo game;
        /**
         * Null until set, and the getter returns the stored list itself, not a copy.
         */
        private List<TUser> users;

        public ClubAdventureGameEndedData() {
        }

        public AdventureGameBaseInfo getGame() {
            return game;
        }

        public List<TUser> getUsers() {
            return users;
        }

        public void setGame(AdventureGameBaseInfo game) {
            this.game = game;
        }

        public void setUsers(List<TUser> users) {
            this.users = users;
        }
    }

    public ClubAdventureGameEndedNotify() {
    }
}
