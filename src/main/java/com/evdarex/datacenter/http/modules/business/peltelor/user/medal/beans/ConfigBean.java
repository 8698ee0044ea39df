/*
 * Holds a medal catalogue: a list of Medal records, each a set of public fields with matching
 * getters, and a lookup that finds one medal by its numeric id. @Keep on both classes tells
 * Android code shrinking to leave them and their members in place.
 */
package com.evdarex.datacenter.http.modules.business.peltelor.user.medal.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ConfigBean {
    @Keep
    public static class Medal {
        public long id;
        public String icon;
        public String name;
        public int level;
        public String description;
        public int type;
        public boolean displayed;
        public int sort;
        public int gender;

        public long getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public int getLevel() {
            return level;
        }

        public String getDesc() {
            return description;
        }

        public int getType() {
            return type;
        }

        public boolean isDisplayed() {
            return displayed;
        }

        public int getSort() {
            return sort;
        }

        public int getGender() {
            return gender;
        }
    }

    private List<Medal> medals;

    /**
     * Scans the list in order and returns the first medal whose id equals medalId, or null when
     * none matches. setMedals must have been given a list first, because the loop reads medals
     * directly.
     */
    public Medal getMedalById(long medalId) {
        for (Medal medal : medals) {
            if (medal.getId() == medalId) {
                return medal;
            }
        }
        return null;
    }

    public List<Medal> getMedals() {
        return medals;
    }

    public void setMedals(List<Medal> medals) {
        this.medals = medals;
    }
}
