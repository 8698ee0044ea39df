/*
 * Holds the outcome for a batch of eggs. Each EggBean carries a win flag and, through GiftBean, a
 * gift id and count. Data only nests downward, and no class here computes anything.
 */
package com.evdarex.datacenter.http.modules.business.voice.room.egg.beans;

import androidx.annotation.Keep;

@Keep
public class SmashBean {
    private EggBean[] eggs;

    public EggBean[] getEggs() {
        return eggs;
    }

    public void setEggs(EggBean[] eggs) {
        this.eggs = eggs;
    }

    @Keep
    public static class EggBean {
        /**
         * May be null; nothing here ties a non-null gift to isWin being true.
         */
        private GiftBean gift;
        private boolean isWin;

        public GiftBean getGift() {
            return gift;
        }

        /**
         * Named getIsWin/setIsWin so bean introspection sees a property called isWin that matches
         * the field; a plain isWin() getter would give a property named win.
         */
        public boolean getIsWin() {
            return isWin;
        }

        public void setGift(GiftBean gift) {
            this.gift = gift;
        }

        public void setIsWin(boolean win) {
            isWin = win;
        }

        @Keep
        public static class GiftBean {
            private long id;
            private int num;

            public long getId() {
                return id;
            }

            public int getNum() {
                return num;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setNum(int num) {
                this.num = num;
            }
        }
    }
}
