/*
 * Exposes the invitation and related user endpoints as static methods that return Singles. Most
 * methods build a JSONObject from their arguments, serialize it as the JSON body, request a fixed
 * path and get back the parsed bean. Two methods differ: bind uses requestWrapped, so its Single
 * yields the bean inside an ApiResponse, and listBindCodes passes a HashMap through setParams
 * instead of a body. Paging takes two forms: pageNo with pageSize, and a lastId cursor in
 * listUsers. The class keeps no fields, so calls are independent of each other.
 */
package app.invitation;

import com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.BindBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.BindCodeListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.IncomeDetailBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.InfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.RewardRankListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.UserInfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.invitation.beans.UsersBean;

import java.util.HashMap;

import app.http.HttpRequest;
import app.invitation.parent.InvitationParent;
import response.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;

public class InvitationApi {

    /**
     * 绑定申请
     *
     * @param bindType 绑定类型,为空时不传bindType和pic
     * @param code     码值
     * @param pic      图片url
     * @return 绑定结果
     */
    public static Single<ApiResponse<BindBean>> bind(Integer bindType, String code, String pic) {
        JSONObject jsonObject = new JSONObject();
        try {
            // code is written first and on its own, so a JSONException here fails the whole call
            // as an error Single; with a null code, org.json's put drops the key instead of
            // storing null.
            jsonObject.put("code", code);
        } catch (JSONException e) {
            return Single.error(e);
        }
        // When bindType is null, both bindType and pic are left out and the body holds code alone.
        if (bindType != null) {
            try {
                jsonObject.put("bindType", bindType);
                jsonObject.put("pic", pic);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return HttpRequest.create().setPath("/api/user/invitation/bind")
                .setJsonBody(jsonObject.toString())
                .requestWrapped(BindBean.class);
    }

    /**
     * Fixes bindType at 0 and pic at null; put drops the null pic, so the body carries code and
     * bindType 0 with no pic key.
     */
    public static Single<ApiResponse<BindBean>> bindByCode(String code) {
        return bind(0, code, null);
    }

    /**
     * Unlike the other methods, the paging values go into a map handed to setParams and no JSON
     * body is set, so how they are sent depends on HttpRequest.
     */
    public static Single<BindCodeListBean> listBindCodes(int pageNo, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return HttpRequest.create()
                .setPath("/api/user/apply/list")
                .setParams(params)
                .request(BindCodeListBean.class);
    }

    /**
     * 取得收入明细列表
     *
     * @param pageNo   页码
     * @param pageSize 每页尺寸
     * @return bean
     */
    public static Single<IncomeDetailBean> getIncomeDetail(int pageNo, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create().setPath("/api/user/invitation/income/detail")
                .setJsonBody(jsonObject.toString())
                .request(IncomeDetailBean.class);
    }

    /**
     * 取得邀请信息
     *
     * @return bean
     */
    public static Single<InfoBean> getInfo() {
        JSONObject jsonObject = new JSONObject();
        return HttpRequest.create().setPath("/api/user/invitation/info")
                .setJsonBody(jsonObject.toString())
                .request(InfoBean.class);
    }

    /**
     * 检测是否为付费群用户
     *
     * @return true false
     */
    public static Single<Boolean> isPayGroup() {
        // The reply is parsed straight into a Boolean rather than a bean class, and the body is an
        // empty object.
        return HttpRequest.create().setPath("/api/user/pay_group/isPayGroup")
                .setJsonBody(new JSONObject().toString())
                .request(Boolean.class);
    }

    /**
     * 取得邀请人信息
     *
     * @return bean
     */
    public static Single<InvitationParent> getParent() {
        // The body is set to an empty string, not the "{}" the other no-argument methods send, and
        // the reply maps to InvitationParent, which carries only parentId.
        return HttpRequest.create().setPath("/api/user/invitation/parent")
                .setJsonBody("")
                .request(InvitationParent.class);
    }

    /**
     * 取得奖励排行
     *
     * @param pageNo   页码
     * @param pageSize 每页尺寸
     * @return bean
     */
    public static Single<RewardRankListBean> listRewardRank(int pageNo, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create().setPath("/api/user/invitation/reward/rank_list")
                .setJsonBody(jsonObject.toString())
                .request(RewardRankListBean.class);
    }

    /**
     * 取得邀请用户信息
     *
     * @return bean
     */
    public static Single<UserInfoBean> getUserInfo() {
        JSONObject jsonObject = new JSONObject();
        return HttpRequest.create().setPath("/api/user/invitation/user_info")
                .setJsonBody(jsonObject.toString())
                .request(UserInfoBean.class);
    }

    /**
     * 取得我邀请的用户列表
     *
     * @param lastId   上一页最后一个id,为空时不传
     * @param pageSize 每页尺寸
     * @return bean
     */
    public static Single<UsersBean> listUsers(Long lastId, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Paging here is by cursor, not page number: a first call with null and pageSize 20
            // sends only pageSize, and a later call with 105 adds lastId 105 to the body.
            if (lastId != null) {
                jsonObject.put("lastId", lastId);
            }
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create().setPath("/api/user/invitation/users")
                .setJsonBody(jsonObject.toString())
                .request(UsersBean.class);
    }
}
