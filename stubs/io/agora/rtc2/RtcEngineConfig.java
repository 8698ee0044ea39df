// Stand-in for the Agora RTC SDK's engine configuration (the SDK is native and not served).
package io.agora.rtc2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RtcEngineConfig {
    public Context mContext;
    public String mAppId;
    public String mNativeLibPath;
    public IRtcEngineEventHandler mEventHandler;
    public final List<String> mExtensionList = new ArrayList<>();

    public void addExtension(String providerName) {
        mExtensionList.add(providerName);
    }
}
