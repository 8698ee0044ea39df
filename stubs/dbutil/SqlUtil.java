// Stand-in for a renamed copy of Room's StringUtil; hands on to androidx.room.util.StringUtil.
package dbutil;

import androidx.room.util.StringUtil;

public final class SqlUtil {
    private SqlUtil() {
    }

    public static StringBuilder newBuilder() {
        return StringUtil.newStringBuilder();
    }

    public static void appendPlaceholders(StringBuilder builder, int count) {
        StringUtil.appendPlaceholders(builder, count);
    }
}
