/*
 * Holds one set of exp, level and withdraw values together with an int array of withdraw levels.
 * All of them are read and written through plain getters and setters.
 */
package com.evdarex.datacenter.http.modules.base.user.reputation.beans;

import androidx.annotation.Keep;

@Keep
public class InfoBean {
    private int exp;
    private int level;
    private long withdraw;
    /**
     * Stays null until it is set. The array reference is shared with the caller rather than
     * copied, and the element type is int while withdraw itself is a long.
     */
    private int[] withdrawLevels;

    public int getExp() {
        return exp;
    }

    public int getLevel() {
        return level;
    }

    public long getWithdraw() {
        return withdraw;
    }

    public int[] getWithdrawLevels() {
        return withdrawLevels;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setWithdraw(long withdraw) {
        this.withdraw = withdraw;
    }

    public void setWithdrawLevels(int[] withdrawLevels) {
        this.withdrawLevels = withdrawLevels;
    }
}
