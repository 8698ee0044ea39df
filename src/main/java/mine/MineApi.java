/*
 * Builds requests for the user's own account endpoints: phone and third-party binding, password
 * changes, profile edits, random nicknames and profile lookup. Each method fills a parameter map,
 * sets a path and returns a Single from HttpRequest. Methods using requestWrapped emit the bean
 * inside an ApiResponse, while those using request emit the bean alone, so callers unwrap the two
 * groups differently.
 */
package mine;

import android.text.TextUtils;

import com.evdarex.datacenter.http.modules.base.user.mine.beans.BindPhoneBean;
import com.evdarex.datacenter.http.modules.base.user.mine.beans.BindTripartiteBean;
import com.evdarex.datacenter.http.modules.base.user.mine.beans.ChangePhoneBean;
import com.evdarex.datacenter.http.modules.base.user.mine.beans.RandomNicknameBean;
import com.evdarex.datacenter.http.modules.base.user.mine.beans.SetPasswordBean;
import com.evdarex.datacenter.http.modules.base.user.mine.beans.UpdatePasswordBean;
import com.evdarex.datacenter.http.modules.base.user.mine.beans.UpdateUserInfoBean;
import com.evdarex.datacenter.http.modules.base.user.mine.beans.UserInfoBean;
import com.evdarex.datacenter.http.modules.base.user.mine.beans.VerifyPhoneBean;

import java.util.HashMap;

import app.http.HttpRequest;

import io.reactivex.Single;

import response.ApiResponse;

public final class MineApi {
    /**
     * 绑定手机号
     *
     * @param phone 手机号
     * @param code  验证码
     */
    public static Single<ApiResponse<BindPhoneBean>> bindPhone(String phone, String code) {
        // Phone and code are put without checks; HashMap accepts null values, so a null argument
        // still becomes an entry.
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        return HttpRequest.create()
            .setPath("/api/user/mine/bindPhone")
            .setParams(params)
            .requestWrapped(BindPhoneBean.class);
    }

    /**
     * 绑定三方
     *
     * @param thirdType 第三方类型
     * @param thirdId   第三方唯一id
     * @param openId    第三方openId nullable
     */
    public static Single<ApiResponse<BindTripartiteBean>> bindTripartite(
        Integer thirdType, String thirdId, String openId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("thirdType", thirdType);
        params.put("thirdId", thirdId);
        // openId is optional: a null openId leaves the key out entirely, unlike thirdType and
        // thirdId, which are put even when null.
        if (openId != null) {
            params.put("openId", openId);
        }
        return HttpRequest.create()
            .setPath("/api/user/mine/bindTripartite")
            .setParams(params)
            .requestWrapped(BindTripartiteBean.class);
    }

    /**
     * 修改绑定手机号码
     *
     * @param phone 手机号
     * @param code  验证码
     * @param token token
     */
    public static Single<ApiResponse<ChangePhoneBean>> changePhone(
        String phone, String code, String token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        // The token travels with the new phone and code in the same map, and all three keys are
        // put unconditionally.
        params.put("token", token);
        return HttpRequest.create()
            .setPath("/api/user/mine/changePhone")
            .setParams(params)
            .requestWrapped(ChangePhoneBean.class);
    }

    /**
     * 获取随机昵称
     *
     * @param gender 性別
     */
    public static Single<RandomNicknameBean> getRandomNickname(int gender) {
        // Returns the bean directly rather than an ApiResponse, so there is no wrapper to inspect
        // and failures surface only through the Single's error path.
        HashMap<String, Object> params = new HashMap<>();
        params.put("gender", gender);
        return HttpRequest.create()
            .setPath("/api/user/mine/random_nickname")
            .setParams(params)
            .request(RandomNicknameBean.class);
    }

    /**
     * 设置密码
     *
     * @param password 密码
     */
    public static Single<ApiResponse<SetPasswordBean>> setPassword(String password) {
        // Only the new password is sent; unlike updatePassword, no old password is included.
        HashMap<String, Object> params = new HashMap<>();
        params.put("password", password);
        return HttpRequest.create()
            .setPath("/api/user/mine/setPassword")
            .setParams(params)
            .requestWrapped(SetPasswordBean.class);
    }

    /**
     * 修改密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     */
    public static Single<ApiResponse<UpdatePasswordBean>> updatePassword(String oldPassword,
                                                                          String newPassword) {
        // Both passwords go in the same map under separate keys, and neither is checked here.
        HashMap<String, Object> params = new HashMap<>();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        return HttpRequest.create()
            .setPath("/api/user/mine/updatePassword")
            .setParams(params)
            .requestWrapped(UpdatePasswordBean.class);
    }

    /**
     * 更新个人信息
     *
     * @param nickname 昵称
     * @param portrait 头像
     * @param gender   性别
     * @param sign     签名
     * @param region   所在地
     * @param birthday 生日
     * @param job      职业
     * @param star     星座
     */
    public static Single<ApiResponse<UpdateUserInfoBean>> updateUserInfo(
        String nickname,
        String portrait,
        Integer gender,
        String sign,
        String region,
        Long birthday,
        String job,
        Integer star) {
        // Only supplied fields are sent, so a field left null stays out of the map; if every
        // argument is null or empty, an empty map is sent.
        HashMap<String, Object> params = new HashMap<>();
        // nickname, portrait and region are dropped when null or empty via TextUtils.isEmpty, and
        // nickname is sent under the key nickName.
        if (!TextUtils.isEmpty(nickname)) {
            params.put("nickName", nickname);
        }
        if (!TextUtils.isEmpty(portrait)) {
            params.put("portrait", portrait);
        }
        if (gender != null) {
            params.put("gender", gender);
        }
        // sign and job are dropped only when null, so an empty string is still sent; for example,
        // sign "" adds a sign entry with an empty value.
        if (sign != null) {
            params.put("sign", sign);
        }
        if (!TextUtils.isEmpty(region)) {
            params.put("region", region);
        }
        if (birthday != null) {
            params.put("birthday", birthday);
        }
        if (job != null) {
            params.put("job", job);
        }
        if (star != null) {
            params.put("star", star);
        }

        return HttpRequest.create()
            .setPath("/api/user/mine/updateUserInfo")
            .setParams(params)
            .requestWrapped(UpdateUserInfoBean.class);
    }

    /**
     * 获取个人信息
     */
    public static Single<UserInfoBean> getUserInfo() {
        // Sends no parameter map at all, unlike every other method here.
        return HttpRequest.create()
            .setPath("/api/user/mine/userInfo")
            .request(UserInfoBean.class);
    }

    /**
     * 验证手机号
     *
     * @param phone 手机号
     * @param code  验证码
     */
    public static Single<VerifyPhoneBean> verifyPhone(String phone, String code) {
        // Like bindPhone it puts phone and code, but it returns the bare VerifyPhoneBean instead
        // of an ApiResponse.
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        return HttpRequest.create()
            .setPath("/api/user/mine/verifyPhone")
            .setParams(params)
            .request(VerifyPhoneBean.class);
    }
}
