// Stand-in for the carrier one-click login SDK's AuthUIConfig (sign-in service): holds the auth page's settings.
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String name) {
        return values.get(name);
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder setCheckboxHidden(boolean value) {
            values.put("setCheckboxHidden", value);
            return this;
        }

        public Builder setLogBtnToastHidden(boolean value) {
            values.put("setLogBtnToastHidden", value);
            return this;
        }

        public Builder setLogoHidden(boolean value) {
            values.put("setLogoHidden", value);
            return this;
        }

        public Builder setNavHidden(boolean value) {
            values.put("setNavHidden", value);
            return this;
        }

        public Builder setPrivacyState(boolean value) {
            values.put("setPrivacyState", value);
            return this;
        }

        public Builder setSwitchAccHidden(boolean value) {
            values.put("setSwitchAccHidden", value);
            return this;
        }

        public Builder setCheckedImgPath(String value) {
            values.put("setCheckedImgPath", value);
            return this;
        }

        public Builder setUncheckedImgPath(String value) {
            values.put("setUncheckedImgPath", value);
            return this;
        }

        public Builder setLogBtnBackgroundPath(String value) {
            values.put("setLogBtnBackgroundPath", value);
            return this;
        }

        public Builder setLogBtnText(String value) {
            values.put("setLogBtnText", value);
            return this;
        }

        public Builder setPrivacyBefore(String value) {
            values.put("setPrivacyBefore", value);
            return this;
        }

        public Builder setSwitchAccText(String value) {
            values.put("setSwitchAccText", value);
            return this;
        }

        public Builder setDialogHeight(int value) {
            values.put("setDialogHeight", value);
            return this;
        }

        public Builder setDialogWidth(int value) {
            values.put("setDialogWidth", value);
            return this;
        }

        public Builder setLogBtnHeight(int value) {
            values.put("setLogBtnHeight", value);
            return this;
        }

        public Builder setLogBtnLayoutGravity(int value) {
            values.put("setLogBtnLayoutGravity", value);
            return this;
        }

        public Builder setLogBtnOffsetY_B(int value) {
            values.put("setLogBtnOffsetY_B", value);
            return this;
        }

        public Builder setLogBtnTextColor(int value) {
            values.put("setLogBtnTextColor", value);
            return this;
        }

        public Builder setLogBtnTextSizeDp(int value) {
            values.put("setLogBtnTextSizeDp", value);
            return this;
        }

        public Builder setLogBtnWidth(int value) {
            values.put("setLogBtnWidth", value);
            return this;
        }

        public Builder setLogoHeight(int value) {
            values.put("setLogoHeight", value);
            return this;
        }

        public Builder setNumFieldOffsetY(int value) {
            values.put("setNumFieldOffsetY", value);
            return this;
        }

        public Builder setNumberColor(int value) {
            values.put("setNumberColor", value);
            return this;
        }

        public Builder setNumberSizeDp(int value) {
            values.put("setNumberSizeDp", value);
            return this;
        }

        public Builder setPrivacyOffsetY_B(int value) {
            values.put("setPrivacyOffsetY_B", value);
            return this;
        }

        public Builder setSloganOffsetY(int value) {
            values.put("setSloganOffsetY", value);
            return this;
        }

        public Builder setSloganTextColor(int value) {
            values.put("setSloganTextColor", value);
            return this;
        }

        public Builder setSloganTextSizeDp(int value) {
            values.put("setSloganTextSizeDp", value);
            return this;
        }

        public Builder setStatusBarColor(int value) {
            values.put("setStatusBarColor", value);
            return this;
        }

        public Builder setSwitchAccTextColor(int value) {
            values.put("setSwitchAccTextColor", value);
            return this;
        }

        public Builder setSwitchAccTextSizeDp(int value) {
            values.put("setSwitchAccTextSizeDp", value);
            return this;
        }

        public Builder setSwitchOffsetY_B(int value) {
            values.put("setSwitchOffsetY_B", value);
            return this;
        }

        public Builder setWebNavColor(int value) {
            values.put("setWebNavColor", value);
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            values.put("setAppPrivacyColor", new int[]{baseColor, linkColor});
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            values.put("setAppPrivacyOne", new String[]{name, url});
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}
