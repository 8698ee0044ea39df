/*
 * Base shape of an HTTP response: an integer code plus a message, with isSuccess true only for
 * code 0. A static table, filled once when the class loads, maps part of the declared codes to
 * string resource ids. getCodeMessage turns any code into localized text through the app context,
 * falling back to the generic failure text for codes without an entry.
 */
package com.evdarex.datacenter.http;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.Utils;

import java.util.HashMap;
import java.util.Map;

import resources.R;

/**
 * HTTP基础返回BEAN类
 */
@Keep
public class HttpResponseBaseBean {
    /**
     * Keyed by response code, valued by string resource id. It is written only in the static
     * initializer below and only read afterwards, so any lookup after class loading sees the full
     * table. Codes 0, 10 to 20 except 12, 810, 811 and all the negative ones have no entry.
     */
    private static final Map<Integer, Integer> CODE_MESSAGES = new HashMap<>();

    //成功
    public static final int RESPONSE_CODE_SUCCESS = 0;
    //失败
    public static final int RESPONSE_CODE_FAIL = 1;
    //参数错误
    public static final int RESPONSE_CODE_PARAMS_ERROR = 2;
    //验证码错误
    public static final int RESPONSE_CODE_CAPTCHA_ERROR = 3;
    //验证码错误
    public static final int RESPONSE_CODE_AUTH_CODE_ERROR = 4;
    //HEADER错误
    public static final int RESPONSE_CODE_HEADER_ERROR = 5;
    //需要验证码
    public static final int RESPONSE_CODE_NEED_CAPTCHA = 6;
    //房间需要密码
    public static final int RESPONSE_CODE_ROOM_NEED_PASSWORD = 7;
    //余额不足
    public static final int RESPONSE_CODE_NOT_ENOUGH_MONEY = 9;
    //需要实名认证
    public static final int RESPONSE_CODE_NEED_CERTIFY = 10;
    //升级
    public static final int RESPONSE_CODE_NEED_UPGRADE = 11;
    //被踢
    public static final int RESPONSE_CODE_KICK = 12;
    //需要真人验证
    public static final int RESPONSE_CODE_NEED_REAL_PERSON_VERIFY = 13;
    //需要语音认证
    public static final int RESPONSE_CODE_NEED_VOICE_IDENTIFY = 14;
    //需要充钱才能拨打
    public static final int RESPONSE_CODE_CALL_NOT_ENOUGH_HEARTBEAT = 15;
    //需要提现
    public static final int RESPONSE_CODE_NEED_WITHDRAW = 16;
    //拒绝视频通话次数过多
    public static final int RESPONSE_CODE_REFUSE_VIDEO_CALL_NUM = 17;
    //禁止登录
    public static final int RESPONSE_CODE_LOGIN_FORBIDDEN = 18;
    //私信打招呼受限
    public static final int RESPONSE_CODE_IM_GREET_LIMITED = 19;
    //视频通话被拒受限
    public static final int RESPONSE_CODE_IM_VIDEO_CALL_REFUSED_LIMITED = 20;
    //需要CZ认证
    public static final int RESPONSE_CODE_NEED_CZ_CERTIFY = 810;
    //需要风险提示
    public static final int RESPONSE_CODE_RISK_NOTICE = 811;
    //认证发送失败
    public static final int RESPONSE_CODE_AUTH_CODE_SEND_FAILED = 1001;
    //手机号码不正确
    public static final int RESPONSE_CODE_PHONE_NUMBER_WRONG = 1002;
    //手机号码已注册
    public static final int RESPONSE_CODE_PHONE_NUMBER_IN_USE = 1003;
    //手机号码未注册
    public static final int RESPONSE_CODE_PHONE_NUMBER_NOT_EXIST = 1004;
    //账号已绑定手机号
    public static final int RESPONSE_CODE_ACCOUNT_ALREADY_LINKED_TO_PHONE = 1005;
    //需要验证
    public static final int RESPONSE_CODE_NEED_VERIFY = 1006;
    //用户名或身份证号不正确
    public static final int RESPONSE_CODE_NAME_OR_ID_INVALID = 1007;
    //无权访问房间
    public static final int RESPONSE_CODE_ROOM_NO_PERMISSION = 1008;
    //密码错误
    public static final int RESPONSE_CODE_ROOM_WRONG_PASSWORD = 1009;
    //账号第三方对应的信息不可用
    public static final int RESPONSE_CODE_ACCOUNT_UNAVAILABLE = 1010;
    //账号已绑定第三方
    public static final int RESPONSE_CODE_ACCOUNT_ALREADY_LINKED_TO_THIRD = 1011;
    //第三方对应的账号已经存在
    public static final int RESPONSE_CODE_THIRD_ACCOUNT_IN_USE = 1012;
    //对方已是您的好友
    public static final int RESPONSE_CODE_FRIEND_ALREADY_EXIST = 1013;
    //好友申请已存在
    public static final int RESPONSE_CODE_FRIEND_APPLY_ALREADY_EXIST = 1014;
    //房间未开启
    public static final int RESPONSE_CODE_ROOM_NOT_OPEN = 1015;
    //还没有性别
    public static final int RESPONSE_CODE_NEED_SEX = -100;
    //开房前需要选主题
    public static final int RESPONSE_CODE_OPEN_ROOM_NEED_MODE = -101;
    //私信未读受限
    public static final int RESPONSE_CODE_IM_UNREAD_LIMITED = -102;
    //参数不正确或缺失（如ID等）
    public static final int RESPONSE_CODE_PARAMS_NOT_FOUND = 400;
    //未找到
    public static final int RESPONSE_CODE_NOT_FOUND = 404;
    //不支持的类型
    public static final int RESPONSE_CODE_UNSUPPORTED_TYPE = 415;
    //服务器错误
    public static final int RESPONSE_CODE_SERVER_ERROR = 500;
    //TOKEN过期
    public static final int RESPONSE_CODE_TOKEN_EXPIRED = 700;
    //TOKEN不存在
    public static final int RESPONSE_CODE_TOKEN_NOT_EXIST = 701;
    //http请求异常
    public static final int RESPONSE_CODE_HTTP_EXCEPTION = -2;
    //取消
    public static final int RESPONSE_CODE_CANCEL = -1;
    //未知异常
    public static final int RESPONSE_CODE_UNKNOWN_EXCEPTION = -200;

    /**
     * A primitive int defaults to 0, which equals RESPONSE_CODE_SUCCESS, so an instance whose code
     * was never set reports success.
     */
    private int code;
    /**
     * Text carried with the response, separate from the localized text getCodeMessage derives from
     * the code; null until set.
     */
    private String message;

    static {
        // Each put pairs a declared code with its string resource; a later put with the same key
        // would replace the earlier one.
        CODE_MESSAGES.put(RESPONSE_CODE_FAIL, R.string.data_center_http_response_code_fail);
        CODE_MESSAGES.put(RESPONSE_CODE_PARAMS_ERROR, R.string.data_center_http_response_code_params_error);
        CODE_MESSAGES.put(RESPONSE_CODE_CAPTCHA_ERROR, R.string.data_center_http_response_code_captcha_error);
        CODE_MESSAGES.put(RESPONSE_CODE_AUTH_CODE_ERROR, R.string.data_center_http_response_code_auth_code_error);
        CODE_MESSAGES.put(RESPONSE_CODE_HEADER_ERROR, R.string.data_center_http_response_code_header_error);
        CODE_MESSAGES.put(RESPONSE_CODE_NEED_CAPTCHA, R.string.data_center_http_response_code_need_captcha);
        // The literal 12 has the same value as RESPONSE_CODE_KICK, so this is the kick message
        // entry.
        CODE_MESSAGES.put(12, R.string.data_center_http_response_code_kick);
        CODE_MESSAGES.put(RESPONSE_CODE_ROOM_NEED_PASSWORD, R.string.data_center_http_response_code_room_need_password);
        CODE_MESSAGES.put(RESPONSE_CODE_NOT_ENOUGH_MONEY, R.string.data_center_http_response_code_not_enough_money);
        // HTTP-style status codes 400, 404, 415 and 500 share this table with the application
        // codes, so the key space mixes both kinds.
        CODE_MESSAGES.put(RESPONSE_CODE_PARAMS_NOT_FOUND, R.string.data_center_http_response_code_params_not_found);
        CODE_MESSAGES.put(RESPONSE_CODE_NOT_FOUND, R.string.data_center_http_response_code_not_found);
        CODE_MESSAGES.put(RESPONSE_CODE_UNSUPPORTED_TYPE, R.string.data_center_http_response_code_unsupported_type);
        CODE_MESSAGES.put(RESPONSE_CODE_SERVER_ERROR, R.string.data_center_http_response_code_server_error);
        CODE_MESSAGES.put(RESPONSE_CODE_TOKEN_EXPIRED, R.string.data_center_http_response_code_token_expired);
        CODE_MESSAGES.put(RESPONSE_CODE_TOKEN_NOT_EXIST, R.string.data_center_http_response_code_token_not_exist);
        CODE_MESSAGES.put(RESPONSE_CODE_AUTH_CODE_SEND_FAILED, R.string.data_center_http_response_code_auth_code_send_failed);
        CODE_MESSAGES.put(RESPONSE_CODE_PHONE_NUMBER_WRONG, R.string.data_center_http_response_code_phone_number_wrong);
        CODE_MESSAGES.put(RESPONSE_CODE_PHONE_NUMBER_IN_USE, R.string.data_center_http_response_code_phone_number_in_use);
        CODE_MESSAGES.put(RESPONSE_CODE_PHONE_NUMBER_NOT_EXIST, R.string.data_center_http_response_code_phone_number_not_exist);
        CODE_MESSAGES.put(RESPONSE_CODE_ACCOUNT_ALREADY_LINKED_TO_PHONE, R.string.data_center_http_response_code_account_already_linked_to_phone);
        CODE_MESSAGES.put(RESPONSE_CODE_NEED_VERIFY, R.string.data_center_http_response_code_need_verify);
        CODE_MESSAGES.put(RESPONSE_CODE_NAME_OR_ID_INVALID, R.string.data_center_http_response_code_name_or_id_invalid);
        CODE_MESSAGES.put(RESPONSE_CODE_ROOM_NO_PERMISSION, R.string.data_center_http_response_code_room_no_permission);
        CODE_MESSAGES.put(RESPONSE_CODE_ROOM_WRONG_PASSWORD, R.string.data_center_http_response_code_room_wrong_password);
        CODE_MESSAGES.put(RESPONSE_CODE_ACCOUNT_UNAVAILABLE, R.string.data_center_http_response_code_account_unavailable);
        CODE_MESSAGES.put(RESPONSE_CODE_ACCOUNT_ALREADY_LINKED_TO_THIRD, R.string.data_center_http_response_code_account_already_linked_to_third);
        CODE_MESSAGES.put(RESPONSE_CODE_THIRD_ACCOUNT_IN_USE, R.string.data_center_http_response_code_third_account_in_use);
        CODE_MESSAGES.put(RESPONSE_CODE_FRIEND_ALREADY_EXIST, R.string.data_center_http_response_code_friend_already_exist);
        CODE_MESSAGES.put(RESPONSE_CODE_FRIEND_APPLY_ALREADY_EXIST, R.string.data_center_http_response_code_friend_apply_already_exist);
        CODE_MESSAGES.put(RESPONSE_CODE_ROOM_NOT_OPEN, R.string.data_center_http_response_room_not_open);
    }


    /**
     * Resolves the code to text through the application context from Utils.getApp(), so that
     * context must be available. For example, 1009 yields the room wrong password string, while 17
     * or 0 have no entry and yield the generic failure string.
     */
    public static String getCodeMessage(int code) {
        Integer resId = CODE_MESSAGES.get(code);
        // Map.get returns null for an unmapped code, which selects the fallback branch.
        if (resId == null)
            return Utils.getApp().getString(R.string.data_center_http_response_code_fail);
        else
            return Utils.getApp().getString(resId);
    }

    /**
     * Raw stored code; pass it to getCodeMessage for display text.
     */
    public int getCode() {
        return code;
    }

    /**
     * Returns the stored message, not the text mapped from the code.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Only code 0 counts as success; every other value, including the negative client-side codes,
     * is a failure.
     */
    public boolean isSuccess() {
        return code == RESPONSE_CODE_SUCCESS;
    }

    /**
     * Changing the code flips isSuccess accordingly but leaves message untouched.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // For code 1 and message x this renders HttpResponseBaseBean{code=1, message='x'}; a null
        // message prints as 'null'.
        return "HttpResponseBaseBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
