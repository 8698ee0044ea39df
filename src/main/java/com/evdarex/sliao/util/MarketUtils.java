package com.evdarex.sliao.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public class MarketUtils {

    /**
     * Shared instance, created on the first getInstance call; the class keeps no state, so the
     * instance only gives callers a common object.
     */
    public static MarketUtils instance;

    public static MarketUtils getInstance() {
        if (instance == null) {
            instance = new MarketUtils();
        }
        return instance;
    }

    /**
     * 获取应用市场
     * @return 应用市场包名
     */
    public final String getMarketPackage(String brand) {
        // The match is exact and case-sensitive, so callers must pass upper-case text, as
        // gotoMarket does: "Xiaomi" becomes "XIAOMI" and maps to com.xiaomi.market. A null or
        // unknown brand returns "", never null.
        String marketPackage = "";
        if ("HUAWEI".equals(brand)) {
            marketPackage = "com.huawei.appmarket";
        } else if ("OPPO".equals(brand)) {
            marketPackage = "com.oppo.market";
        } else if ("VIVO".equals(brand)) {
            marketPackage = "com.bbk.appstore";
        } else if ("XIAOMI".equals(brand)) {
            marketPackage = "com.xiaomi.market";
        } else if ("REDMI".equals(brand)) {
            marketPackage = "com.xiaomi.market";
        } else if ("LENOVO".equals(brand)) {
            marketPackage = "com.lenovo.leos.appstore";
        } else if ("360".equals(brand)) {
            marketPackage = "com.qihoo.appstore";
        } else if ("MEIZU".equals(brand)) {
            marketPackage = "com.meizu.mstore";
        } else if ("HONOR".equals(brand)) {
            marketPackage = "com.huawei.appmarket";
        } else if ("XIAOLAJIAO".equals(brand)) {
            marketPackage = "com.zhuoyi.market";
        } else if ("ZTE".equals(brand)) {
            marketPackage = "zte.com.market";
        } else if ("NUBIA".equals(brand)) {
            marketPackage = "com.nubia.neostore";
        } else if ("ONEPLUS".equals(brand)) {
            marketPackage = "com.oppo.market";
        } else if ("MEITU".equals(brand)) {
            marketPackage = "com.android.mobile.appstore";
        } else if ("SONY".equals(brand)) {
            marketPackage = "com.android.vending";//谷歌市场
        } else if ("GOOGLE".equals(brand)) {
            marketPackage = "com.android.vending";
        } else {
            marketPackage = "";
        }
        return marketPackage;
    }

    /**
     * 获取设备品牌（手机生产商）
     * @return 品牌名
     */
    public final String getBrand() {
        return Build.BRAND;
    }

    /**
     * 用于判断应用市场是否存在。
     */
    public final boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(packageName, context);
    }

    /**
     * 判断是否安装对应的包名的应用
     */
    public final boolean isPackageInstalled(String packageName, Context context) {
        // An empty name reports "not installed" without asking PackageManager. A null name passes
        // this check and then throws at length().
        if ("".equals(packageName)) return false;
        if (packageName.length() <= 0) return false;
        PackageInfo info = null;
        try {
            // Flags 0 fetch only basic package info. NameNotFoundException leaves info null, which
            // is the "not installed" result.
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (info != null);
    }


    //跳转应用市场
    public final void launchMarketDetail(Context context, String thisPkgName, String marketPkg) {
        try {
            Uri marketUri = Uri.parse("market://details?id=" + thisPkgName);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            marketIntent.setPackage(marketPkg);
            // Needed because context may be a non-Activity context, such as the application, which
            // cannot start an activity outside a new task.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(marketIntent);
        } catch (android.content.ActivityNotFoundException anfe) {
            // 找不到市场
            Log.e("MarketUtils", "要跳转的应用市场不存在!");
        } catch (Exception e) {
            Log.e("MarketUtils", "其他错误：" + e.getMessage());
        }
    }

    //跳转到相关app的应用市场详情页
    public void jumpToMarket(Context context, String targetPkgName, String targetMark) {
        try {
            //这里调用到对应的跳转方法即可
            Log.d("跳转厂商", "厂商:" + targetMark);
            launchMarketDetail(context, targetPkgName, targetMark);
        } catch (android.content.ActivityNotFoundException anfe) {
            // 找不到市场
            Log.e("MarketUtils", "要跳转的应用市场不存在!");
        } catch (Exception e) {
            Log.e("MarketUtils", "其他错误：" + e.getMessage());
        }
    }

    /**
     * Opens the store page for the calling app itself, using the context's own package name.
     */
    public boolean gotoMarketForSelf(Context context) {
        String myPkgName = context.getPackageName();
        return gotoMarket(context, myPkgName);
    }

    /**
     * 跳转到应用市场商店页面
     * @param targetPkg 目标包名
     */
    public boolean gotoMarket(Context context, String targetPkg) {
        try {
            String brand = getBrand().toUpperCase();// 获取手机品牌
            // Without a brand no store can be chosen, so it returns false without trying any jump.
            if (TextUtils.isEmpty(brand)) {
                Log.e("MarketUtils", "没有读取到手机厂商~~");
                return false;
            }
            // 应用市场包名
            String marketPackage = getMarketPackage(brand);
            // 没有对应品牌的商店时，尝试百度手机助手或应用宝
            if (marketPackage == null || "".equals(marketPackage)) {
                // Baidu's assistant is checked before Tencent's store, so when both are installed
                // Baidu wins.
                if (isAppInstalled(context, "com.baidu.appsearch")) {// 百度手机助手
                    jumpToMarket(context, targetPkg, "com.baidu.appsearch");
                    return true;
                } else if (isAppInstalled(context, "com.tencent.android.qqdownloader")) {// 应用宝
                    jumpToMarket(context, targetPkg, "com.tencent.android.qqdownloader");
                    return true;
                }
            }
            // Reached for a mapped brand, and also when the brand is unmapped and neither fallback
            // store is installed; in that case marketPackage is "". The true result means a jump
            // was attempted, not that a store opened, because launchMarketDetail logs and swallows
            // its own failures.
            jumpToMarket(context, targetPkg, marketPackage);
            return true;
        } catch (android.content.ActivityNotFoundException anfe) {
            // 找不到市场
            Log.e("MarketUtils", "要跳转的应用市场不存在!");
        } catch (Exception e) {
            Log.e("MarketUtils", "其他错误：" + e.getMessage());
        }
        // Reached only when an exception escapes the try block above.
        return false;
    }
}
