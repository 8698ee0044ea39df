/*
 * Lazily created shared holder for the UI config, the item list and the SDK config. Each field
 * stays null until its setter runs. The setters return the holder, so calls can be chained.
 */
package app.ui.sheet;

import com.tencent.imsdk.v2.V2TIMSDKConfig;

public class ChatSdkHolder {

    public static ChatSdkHolder instance;

    public ChatUiConfig uiConfig;

    public ItemListHolder itemList;

    public V2TIMSDKConfig sdkConfig;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ChatSdkHolder getInstance() {
        if (null == instance) {
            instance = new ChatSdkHolder();
        }
        return instance;
    }

    public ItemListHolder getItemList() {
        return itemList;
    }

    public ChatUiConfig getUiConfig() {
        return uiConfig;
    }

    public V2TIMSDKConfig getSdkConfig() {
        return sdkConfig;
    }

    public ChatSdkHolder setItemList(ItemListHolder itemList) {
        this.itemList = itemList;
        return this;
    }

    public ChatSdkHolder setUiConfig(ChatUiConfig uiConfig) {
        this.uiConfig = uiConfig;
        return this;
    }

    public ChatSdkHolder setSdkConfig(V2TIMSDKConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
        return this;
    }
}
