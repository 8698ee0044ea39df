/*
 * Static helpers shared across the package: joining a base path with a relative one while passing
 * absolute http(s) URLs through untouched, logging under one tag, short toasts, turning a string
 * list into JSON array text, and falling back to a default config. getScheduler keeps one lazily
 * built single-thread scheduled executor in a static field that every caller shares.
 */
package neg0;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;

import util.StringHelper;

public class AppUtils {
    public static final String LOG_TAG = "neg0.Bjqso";
    /**
     * volatile so a thread that sees a non-null value in the unlocked check of getScheduler also
     * sees a fully built executor.
     */
    public static volatile ScheduledExecutorService scheduler;

    public static <T> T identity(T obj) {
        return obj;
    }

    /** The hall config as cached, or one with every default while none has been loaded yet. */
    public static com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean resolveConfig(
            com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean config) {
        return config != null ? config : new com.evdarex.datacenter.http.modules.business.peltelor.hall.common.beans.ConfigBean();
    }

    public static String joinPath(String basePath, String path) {
        if (basePath == null || basePath.length() == 0 || LinkUtils.isHttpUrl(path)) {
            return path;
        }
        if (path.length() == 0) {
            return basePath;
        }
        StringBuilder joinedPath = new StringBuilder(basePath);
        if (basePath.endsWith("/")) {
            if (path.startsWith("/")) {
                joinedPath.append(path.substring(1));
            } else {
                joinedPath.append(path);
            }
        } else if (path.startsWith("/")) {
            joinedPath.append(path);
        } else {
            joinedPath.append("/");
            joinedPath.append(path);
        }
        return joinedPath.toString();
    }

    public static void logError(String message) {
        Log.e(LOG_TAG, message);
    }

    public static void showToast(String text) {
        ToastUtils.showShort(text);
    }

    public static void handleError(Throwable e) {
        e.printStackTrace();
    }

    public static String toLowerKey(String key) {
        return StringHelper.encode(key).toLowerCase();
    }

    // Lazily creates a shared single-thread scheduler.
    public static ScheduledExecutorService getScheduler() {
        if (scheduler == null) {
            synchronized (ScheduledExecutorService.class) {
                // Second null check under the lock so two threads racing past the first check
                // create only one executor.
                if (scheduler == null) {
                    scheduler = Executors.newScheduledThreadPool(1);
                }
            }
        }
        return scheduler;
    }

    /**
     * A null or empty list gives "" rather than "[]"; otherwise the strings x and y become the
     * JSON text ["x","y"].
     */
    public static String toJsonArray(List<String> list) {
        if (list != null && list.size() > 0) {
            JSONArray array = new JSONArray();
            for (String s : list) {
                array.put(s);
            }
            return array.toString();
        }
        return "";
    }
}
