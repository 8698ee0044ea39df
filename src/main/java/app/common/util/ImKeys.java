/*
 * Builds and parses the string ids used for IM topics. Ids take the platform code from the cached
 * app config as a prefix, and topic keys wrap them with a "group_" or "c2c_" pattern through a
 * formatter. Parsing keeps only the text after the last underscore, so it reverses both id
 * builders. Any parse failure is logged and yields 0.
 */
package app.common.util;

import android.util.Log;

import app.peltelor.repository.AppConfigLoader;

import neg0.CountFormatter;

public final class ImKeys {

    /**
     * For example, "P_family_42" gives 42. Text with no underscore is parsed whole, because
     * lastIndexOf returns -1 and the substring starts at 0. Null or non-numeric input returns 0L.
     */
    public static long parseImId(String imId) {
        try {
            return Long.parseLong(imId.substring(imId.lastIndexOf("_") + 1));
        } catch (Exception e) {
            Log.d(ImKeys.class.getSimpleName(), "IMID解析失败》》》" + imId);
        }
        return 0L;
    }

    public static String buildGroupKey(String groupId) {
        return CountFormatter.formatLocalized("group_%s", groupId);
    }

    /**
     * For group 7 with platform code P, the key is the "group_%s" pattern filled with
     * "P_family_7".
     */
    public static String buildGroupTopic(long groupId) {
        String buildGroupId = ImKeys.buildFamilyId(groupId);
        String groupKey = ImKeys.buildGroupKey(buildGroupId);
        return groupKey;
    }

    public static String buildC2cKey(String platformUserId) {
        return CountFormatter.formatLocalized("c2c_%s", platformUserId);
    }

    public static String buildC2cTopic(long uid) {
        String buildPlatformUserId = ImKeys.buildPlatformUserId(uid);
        String c2cKey = ImKeys.buildC2cKey(buildPlatformUserId);
        return c2cKey;
    }

    public static String buildFamilyId(long id) {
        return AppConfigLoader.getInstance().getCachedConfig().getPlatformCode() + "_family_" + id;
    }

    public static String buildPlatformUserId(long uid) {
        return AppConfigLoader.getInstance().getCachedConfig().getPlatformCode() + "_" + uid;
    }


    public static long parseImUserId(String platformUserId) {
        try {
            return Long.parseLong(platformUserId.substring(platformUserId.lastIndexOf("_") + 1));
        } catch (Exception e) {
            Log.d(ImKeys.class.getSimpleName(), "IM用户ID解析失败》》》" + platformUserId);
        }
        return 0L;
    }

}
