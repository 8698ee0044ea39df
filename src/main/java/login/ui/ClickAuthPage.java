/*
 * Configures the auth helper with its stock layout. It installs a click listener that parses the
 * event JSON and reacts by event code, then removes any custom XML and view registrations. Only
 * code 700002 has a visible effect: it shows a message through the ErrorConsumer from
 * ServiceLocator when isChecked is false. The other codes only log.
 */
package login.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lsx.siyu.R;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import locator.ServiceLocator;

import errors.ErrorConsumer;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickAuthPage extends AuthPageBase {

    public final String tag = ClickAuthPage.class.getSimpleName();
    public ClickAuthPage(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configure(boolean isCheckboxHidden, boolean isPrivacyState) {
        authHelper.setUIClickListener((code, context, jsonString) -> {
            Log.e(tag, "configAuthPage: code-->" + code);
            Log.e(tag, "configAuthPage: jsonString-->" + jsonString);
            JSONObject jsonObject = null;
            try {
                if (!TextUtils.isEmpty(jsonString)) {
                    jsonObject = new JSONObject(jsonString);
                }
            } catch (JSONException e) {
                // Malformed JSON is replaced by an empty object, so the optBoolean and optString
                // calls below read defaults (false and "") instead of throwing.
                jsonObject = new JSONObject();
            }
            switch (code) {
                case "700000":
                    Log.e(tag, "点击了授权页默认返回按钮");
                    break;

                case "700001":
                    Log.e(tag, "点击了授权页默认切换其他登录方式");
                    break;

                case "700002":
                    // optBoolean returns false when the key is missing, so a payload without
                    // isChecked also triggers the message.
                    if(!jsonObject.optBoolean("isChecked")){
                        ServiceLocator.get(ErrorConsumer.class).showMessage(R.string.app_one_key_login_privilege);
                    }
                    break;

                case "700003":
                    Log.e(tag, "checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                    break;

                case "700004":
                    Log.e(tag, "点击协议，name: " + jsonObject.optString("name")
                            + ", url: " + jsonObject.optString("url"));
                    break;

                default:
                    break;
            }
        });
        // Runs after the listener is set and clears the XML layouts and custom views registered on
        // the helper.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
    }
}
