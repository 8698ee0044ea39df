// Renamed copy of utilcode's IntentUtils.isIntentAvailable: whether some app handles an intent; hands on to utilcode.
package system;

import android.content.Intent;

import com.blankj.utilcode.util.IntentUtils;

public final class IntentResolver {
    private IntentResolver() {
    }

    public static boolean canResolve(Intent intent) {
        return IntentUtils.isIntentAvailable(intent);
    }
}
