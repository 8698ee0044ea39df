// Stand-in for a renamed copy of utilcode's PhoneUtils IMEI lookup; hands on to PhoneUtils.
package utils;

import com.blankj.utilcode.util.PhoneUtils;

public final class ImeiUtils {

    private ImeiUtils() {
    }

    public static String getImei() {
        return PhoneUtils.getIMEI();
    }
}
