/*
 * Maps a numeric currency type to its localized display name from app string resources: 0, 1 and 2
 * each have their own string, and any other value gets the unknown-coin string.
 */
package com.evdarex.sliao.util;

import com.blankj.utilcode.util.Utils;
import com.lsx.siyu.R;

public class CurrencyNameHelper {
    public static String getCurrencyName(int type) {
        switch (type) {
            case 0:
                return Utils.getApp().getString(R.string.app_common_rmb);
            case 1:
                return Utils.getApp().getString(R.string.app_common_diamond);
            case 2:
                return Utils.getApp().getString(R.string.app_common_liao_bi);
            default:
                return Utils.getApp().getString(R.string.app_common_coin_unknown);
        }
    }
}
