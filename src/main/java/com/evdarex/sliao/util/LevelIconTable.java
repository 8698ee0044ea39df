/*
 * Holds lookup tables that map a level or digit number to a mipmap drawable resource ID, built
 * once and shared through a lazily created singleton. The constructor fills the charm table with
 * 55 entries (levels 0 to 54), the VIP table with 49 (0 to 48) and the LED digit table with 10 (0
 * to 9), and allocates the rank, star, medal and badge arrays. The lookup methods index these
 * arrays directly and fall back to a fixed entry when the index runs past the end.
 */
package com.evdarex.sliao.util;

import com.lsx.siyu.R;

public class LevelIconTable {
    /**
     * Holds the shared table; getInstance fills it on its first call and returns the same object
     * afterwards.
     */
    public static LevelIconTable instance;

    /**
     * Index i holds the resource ID for charm level i, so the array length caps the highest charm
     * level the table can show.
     */
    public final int[] charmIcons = new int[55];
    /**
     * Sized to 10 slots by the constructor; getRankIcon falls back to slot 0 rather than the last
     * slot.
     */
    public final int[] rankIcons;
    /**
     * Index i holds the resource ID for VIP level i; 49 slots cover levels 0 through 48.
     */
    public final int[] vipIcons = new int[49];
    public final int[] starIcons;
    /**
     * One entry per decimal digit 0 to 9, indexed by the digit value.
     */
    public final int[] ledDigitIcons = new int[10];
    public final int[] medalIcons;
    /**
     * Sized at 64 in the constructor; getBadgeIcon clamps to its last slot, index 63.
     */
    public final int[] badgeIcons;

    /**
     * Fills each table in index order so that slot n matches the level-n or digit-n resource; the
     * field initialisers have already sized the three tables written here.
     */
    public LevelIconTable() {
        charmIcons[0] = R.mipmap.app_charm_level0;
        charmIcons[1] = R.mipmap.app_charm_level1;
        charmIcons[2] = R.mipmap.app_charm_level2;
        charmIcons[3] = R.mipmap.app_charm_level3;
        charmIcons[4] = R.mipmap.app_charm_level4;
        charmIcons[5] = R.mipmap.app_charm_level5;
        charmIcons[6] = R.mipmap.app_charm_level6;
        charmIcons[7] = R.mipmap.app_charm_level7;
        charmIcons[8] = R.mipmap.app_charm_level8;
        charmIcons[9] = R.mipmap.app_charm_level9;
        charmIcons[10] = R.mipmap.app_charm_level10;
        charmIcons[11] = R.mipmap.app_charm_level11;
        charmIcons[12] = R.mipmap.app_charm_level12;
        charmIcons[13] = R.mipmap.app_charm_level13;
        charmIcons[14] = R.mipmap.app_charm_level14;
        charmIcons[15] = R.mipmap.app_charm_level15;
        charmIcons[16] = R.mipmap.app_charm_level16;
        charmIcons[17] = R.mipmap.app_charm_level17;
        charmIcons[18] = R.mipmap.app_charm_level18;
        charmIcons[19] = R.mipmap.app_charm_level19;
        charmIcons[20] = R.mipmap.app_charm_level20;
        charmIcons[21] = R.mipmap.app_charm_level21;
        charmIcons[22] = R.mipmap.app_charm_level22;
        charmIcons[23] = R.mipmap.app_charm_level23;
        charmIcons[24] = R.mipmap.app_charm_level24;
        charmIcons[25] = R.mipmap.app_charm_level25;
        charmIcons[26] = R.mipmap.app_charm_level26;
        charmIcons[27] = R.mipmap.app_charm_level27;
        charmIcons[28] = R.mipmap.app_charm_level28;
        charmIcons[29] = R.mipmap.app_charm_level29;
        charmIcons[30] = R.mipmap.app_charm_level30;
        charmIcons[31] = R.mipmap.app_charm_level31;
        charmIcons[32] = R.mipmap.app_charm_level32;
        charmIcons[33] = R.mipmap.app_charm_level33;
        charmIcons[34] = R.mipmap.app_charm_level34;
        charmIcons[35] = R.mipmap.app_charm_level35;
        charmIcons[36] = R.mipmap.app_charm_level36;
        charmIcons[37] = R.mipmap.app_charm_level37;
        charmIcons[38] = R.mipmap.app_charm_level38;
        charmIcons[39] = R.mipmap.app_charm_level39;
        charmIcons[40] = R.mipmap.app_charm_level40;
        charmIcons[41] = R.mipmap.app_charm_level41;
        charmIcons[42] = R.mipmap.app_charm_level42;
        charmIcons[43] = R.mipmap.app_charm_level43;
        charmIcons[44] = R.mipmap.app_charm_level44;
        charmIcons[45] = R.mipmap.app_charm_level45;
        charmIcons[46] = R.mipmap.app_charm_level46;
        charmIcons[47] = R.mipmap.app_charm_level47;
        charmIcons[48] = R.mipmap.app_charm_level48;
        charmIcons[49] = R.mipmap.app_charm_level49;
        charmIcons[50] = R.mipmap.app_charm_level50;
        charmIcons[51] = R.mipmap.app_charm_level51;
        charmIcons[52] = R.mipmap.app_charm_level52;
        charmIcons[53] = R.mipmap.app_charm_level53;
        charmIcons[54] = R.mipmap.app_charm_level54;

        vipIcons[0] = R.mipmap.app_vip_level0;
        vipIcons[1] = R.mipmap.app_vip_level1;
        vipIcons[2] = R.mipmap.app_vip_level2;
        vipIcons[3] = R.mipmap.app_vip_level3;
        vipIcons[4] = R.mipmap.app_vip_level4;
        vipIcons[5] = R.mipmap.app_vip_level5;
        vipIcons[6] = R.mipmap.app_vip_level6;
        vipIcons[7] = R.mipmap.app_vip_level7;
        vipIcons[8] = R.mipmap.app_vip_level8;
        vipIcons[9] = R.mipmap.app_vip_level9;
        vipIcons[10] = R.mipmap.app_vip_level10;
        vipIcons[11] = R.mipmap.app_vip_level11;
        vipIcons[12] = R.mipmap.app_vip_level12;
        vipIcons[13] = R.mipmap.app_vip_level13;
        vipIcons[14] = R.mipmap.app_vip_level14;
        vipIcons[15] = R.mipmap.app_vip_level15;
        vipIcons[16] = R.mipmap.app_vip_level16;
        vipIcons[17] = R.mipmap.app_vip_level17;
        vipIcons[18] = R.mipmap.app_vip_level18;
        vipIcons[19] = R.mipmap.app_vip_level19;
        vipIcons[20] = R.mipmap.app_vip_level20;
        vipIcons[21] = R.mipmap.app_vip_level21;
        vipIcons[22] = R.mipmap.app_vip_level22;
        vipIcons[23] = R.mipmap.app_vip_level23;
        vipIcons[24] = R.mipmap.app_vip_level24;
        vipIcons[25] = R.mipmap.app_vip_level25;
        vipIcons[26] = R.mipmap.app_vip_level26;
        vipIcons[27] = R.mipmap.app_vip_level27;
        vipIcons[28] = R.mipmap.app_vip_level28;
        vipIcons[29] = R.mipmap.app_vip_level29;
        vipIcons[30] = R.mipmap.app_vip_level30;
        vipIcons[31] = R.mipmap.app_vip_level31;
        vipIcons[32] = R.mipmap.app_vip_level32;
        vipIcons[33] = R.mipmap.app_vip_level33;
        vipIcons[34] = R.mipmap.app_vip_level34;
        vipIcons[35] = R.mipmap.app_vip_level35;
        vipIcons[36] = R.mipmap.app_vip_level36;
        vipIcons[37] = R.mipmap.app_vip_level37;
        vipIcons[38] = R.mipmap.app_vip_level38;
        vipIcons[39] = R.mipmap.app_vip_level39;
        vipIcons[40] = R.mipmap.app_vip_level40;
        vipIcons[41] = R.mipmap.app_vip_level41;
        vipIcons[42] = R.mipmap.app_vip_level42;
        vipIcons[43] = R.mipmap.app_vip_level43;
        vipIcons[44] = R.mipmap.app_vip_level44;
        vipIcons[45] = R.mipmap.app_vip_level45;
        vipIcons[46] = R.mipmap.app_vip_level46;
        vipIcons[47] = R.mipmap.app_vip_level47;
        vipIcons[48] = R.mipmap.app_vip_level48;

        ledDigitIcons[0] = R.mipmap.app_icon_led_num0;
        ledDigitIcons[1] = R.mipmap.app_icon_led_num1;
        ledDigitIcons[2] = R.mipmap.app_icon_led_num2;
        ledDigitIcons[3] = R.mipmap.app_icon_led_num3;
        ledDigitIcons[4] = R.mipmap.app_icon_led_num4;
        ledDigitIcons[5] = R.mipmap.app_icon_led_num5;
        ledDigitIcons[6] = R.mipmap.app_icon_led_num6;
        ledDigitIcons[7] = R.mipmap.app_icon_led_num7;
        ledDigitIcons[8] = R.mipmap.app_icon_led_num8;
        ledDigitIcons[9] = R.mipmap.app_icon_led_num9;

        // These four finals are assigned here rather than at declaration; Java requires each blank
        // final to be assigned exactly once before the constructor ends.
        rankIcons = new int[10];
        starIcons = new int[10];
        medalIcons = new int[10];
        badgeIcons = new int[64];
    }

    /**
     * Builds the table on the first call and hands back that same object on every later call while
     * instance stays non-null.
     */
    public static LevelIconTable getInstance() {
        if (instance == null) {
            instance = new LevelIconTable();
        }
        return instance;
    }

    /**
     * Indices at or past the end clamp to the top level: getCharmIcon(60) returns charmIcons[54].
     * A negative index is not clamped and throws ArrayIndexOutOfBoundsException.
     */
    public int getCharmIcon(int index) {
        return (index < charmIcons.length) ? charmIcons[index] : charmIcons[charmIcons.length - 1];
    }

    /**
     * Same clamping rule with 64 slots: getBadgeIcon(100) returns badgeIcons[63].
     */
    public int getBadgeIcon(int index) {
        return (index < badgeIcons.length) ? badgeIcons[index] : badgeIcons[badgeIcons.length - 1];
    }

    /**
     * Unlike the other getters, an out-of-range index falls back to the first entry:
     * getRankIcon(12) returns rankIcons[0].
     */
    public int getRankIcon(int index) {
        return (index < rankIcons.length) ? rankIcons[index] : rankIcons[0];
    }

    /**
     * Clamps like getCharmIcon, so any VIP level above 48, such as 50, returns vipIcons[48].
     */
    public int getVipIcon(int index) {
        return (index < vipIcons.length) ? vipIcons[index] : vipIcons[vipIcons.length - 1];
    }
}
