// Stand-in for the Tencent IM UI kit's config holder (renamed TUIKitConfigs): the SDK, face and general configs handed to the kit at set-up.
package imconfig;

import com.tencent.imsdk.v2.V2TIMSDKConfig;

public class ImKitConfigs {
    public V2TIMSDKConfig sdkConfig;
    public ImCustomConfig customConfig;
    public ImGeneralConfig generalConfig;

    public ImKitConfigs setSdkConfig(V2TIMSDKConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
        return this;
    }

    public ImKitConfigs setCustomConfig(ImCustomConfig customConfig) {
        this.customConfig = customConfig;
        return this;
    }

    public ImKitConfigs setGeneralConfig(ImGeneralConfig generalConfig) {
        this.generalConfig = generalConfig;
        return this;
    }
}
