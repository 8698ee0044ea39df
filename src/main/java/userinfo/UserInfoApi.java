/*
 * Wraps the user info endpoints. For the extend-info and user-info queries it also writes the
 * fetched records into local repositories before passing the response on. In those chains the HTTP
 * Single is flatMapped into an async save. onErrorReturn turns a save failure into true, and the
 * save result is then mapped away. The caller therefore receives the original response bean once
 * the save step ends, whether or not the save succeeded. The other methods are one-shot requests
 * returning the bean or its ApiResponse wrapper.
 */
package userinfo;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.user.baseinfo.beans.UsersInfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.baseinfo.beans.ExtendBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.baseinfo.beans.ExtendModifyBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.baseinfo.beans.ExtendModifyTagBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.baseinfo.beans.IntimacyBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.baseinfo.beans.TypeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import response.ApiResponse;

import app.http.HttpRequest;

import org.json.JSONArray;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import app.cache2.UserExtendInfoRepository;
import app.cache2.UserRepository;

import schedulers.SchedulerProvider;

public class UserInfoApi {

    /**
     * The decoded ExtendBean passes through loadUserDetails, so subscribers receive it only after
     * the local save has finished or failed.
     */
    public static Single<ExtendBean> fetchExtendInfo(List<Long> userIds) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userIds", userIds);

        return HttpRequest.create()
                .setPath("/api/user/info/extend")
                .setParams(params)
                .request(ExtendBean.class)
                .flatMap(UserInfoApi::loadUserDetails)
                ;
    }

    /**
     * 修改扩展信息
     */
    public static Single<ApiResponse<ExtendModifyBean>> modifyExtend(String hometown, List<Long> dicIds) {
        // Both arguments are optional: a null hometown or dicIds is left out of the map, so
        // calling with both null sends no fields.
        HashMap<String, Object> params = new HashMap<>();
        if (hometown != null) {
            params.put("hometown", hometown);
        }
        if (dicIds != null) {
            params.put("dicIds", dicIds);
        }
        return HttpRequest.create()
                .setPath("/api/user/info/extend/modify")
                .setParams(params)
                .requestWrapped(ExtendModifyBean.class);
    }

    /**
     * 修改扩展标签
     */
    public static Single<ApiResponse<ExtendModifyTagBean>> modifyExtendTags(List<String> tags) {
        // The body is a bare JSON array of the tags in list order, such as ["a","b"], not an
        // object. tags must be non-null for the loop to run.
        JSONArray jsonArray = new JSONArray();
        for (String item : tags) {
            jsonArray.put(item);
        }
        return HttpRequest.create()
                .setPath("/api/user/info/extend/modify_tag")
                .setJsonBody(jsonArray.toString())
                .requestWrapped(ExtendModifyTagBean.class);
    }

    /**
     * 获取亲密度信息
     */
    public static Single<IntimacyBean> fetchIntimacy(List<Long> userIds) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userIds", userIds);
        return HttpRequest.create()
                .setPath("/api/user/info/intimacy")
                .setParams(params)
                .request(IntimacyBean.class)
                ;
    }

    // 将扩展信息存入本地仓库，存储失败不影响返回结果
    public static SingleSource loadUserDetails(ExtendBean payload2) throws Exception {
        // With no users there is nothing to save, so the payload is emitted at once and the
        // repository is never touched.
        if (payload2.getUsers().length == 0) {
            return Single.just(payload2);
        }

        // Each user bean becomes a database entity in array order, so three users give one batch
        // save of three entities.
        List<com.evdarex.datacenter.db.entity.TUserExtendInfo> beans = new ArrayList<>();
        for (ExtendBean.UserBean user : payload2.getUsers()) {
            beans.add(user.toExtendInfo());
        }
        // The raw SingleSource return type lets this method serve as the flatMap function in
        // fetchExtendInfo. The emitted value is payload2, not the Boolean from the save.
        return UserExtendInfoRepository.getInstance().saveExtendInfosAsync(beans)
                .onErrorReturn(UserInfoApi::suppressError)
                .map(o->keepExtendBean(payload2,o));
    }

    /**
     * Ignores the throwable and substitutes true, turning any save failure into a successful
     * Boolean so the chain continues.
     */
    public static Boolean suppressError(Throwable throwable) throws Exception{
        return true;
    }

    /**
     * Drops the save result and returns the payload captured in loadUserDetails.
     */
    public static ExtendBean keepExtendBean(ExtendBean payload2, Boolean aBoolean) throws Exception{
        return payload2;
    }

    /**
     * 获取用户类型
     */
    public static Single<TypeBean> fetchUserTypes(List<Long> userIds) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userIds", userIds);
        return HttpRequest.create()
                .setPath("/api/user/info/type")
                .setParams(params)
                .request(TypeBean.class)
                ;
    }

    /**
     * Subscription to the request is moved to the io scheduler. The flatMap keeps only entries
     * whose code is 0, so for codes 0, 1, 0 two TUser rows are saved and the middle entry is
     * skipped.
     */
    public static Single<UsersInfoBean> getUserInfo(List<Long> ids) {
        HashMap<String, Object> options = new HashMap<>();
        options.put("userIds", ids);

        return HttpRequest
                .create()
                .setPath("/api/user/info/userInfo")
                .setParams(options)
                .request(UsersInfoBean.class)
                .subscribeOn(SchedulerProvider.io())
                .flatMap(usersInfoBean -> {
                    List<TUser> users = new ArrayList<>();
                    for (UsersInfoBean.UserInfoBean userInfoBean : usersInfoBean.getUsers()){
                        if (userInfoBean.getCode() == 0){
                            users.add(userInfoBean.toUser());
                        }
                    }
                    // When no entry has code 0, the bean is emitted unchanged and the repository
                    // is not called.
                    if (users.size() == 0) {
                        return Single.just(usersInfoBean);
                    }
                    // A save failure becomes true, and the result is replaced by the full response
                    // bean, including entries that were not saved.
                    return UserRepository
                            .getInstance()
                            .saveUsersAsync(users)
                            .onErrorReturn(t -> true)
                            .map(b-> usersInfoBean);
                });
    }

    public static Single<UsersInfoBean> getUserInfoByName(List<String> names) {
        HashMap<String, Object> options = new HashMap<>();
        // Names are joined with commas into one string, so "a" and "b" are sent as "a,b". The
        // caching that follows matches getUserInfo step for step.
        String prodNames = String.join(",", names);
        options.put("names", prodNames);

        return HttpRequest
                .create()
                .setPath("/api/user/info/userInfoByName")
                .setParams(options)
                .request(UsersInfoBean.class)
                .subscribeOn(SchedulerProvider.io())
                .flatMap(usersInfoBean -> {
                    List<TUser> users = new ArrayList<>();
                    for (UsersInfoBean.UserInfoBean userInfoBean : usersInfoBean.getUsers()){
                        if (userInfoBean.getCode() == 0){
                            users.add(userInfoBean.toUser());
                        }
                    }
                    if (users.size() == 0) {
                        return Single.just(usersInfoBean);
                    }
                    return UserRepository
                            .getInstance()
                            .saveUsersAsync(users)
                            .onErrorReturn(t -> true)
                            .map(b-> usersInfoBean);
                });
    }

    /**
     * 适用于android端的白名单接口
     *
     * @param androidId androidId
     */
    public static Single<HashMap> isDeviceWhite(String androidId) {
        HashMap<String, Object> params = new HashMap<>();
        // The reply is decoded into a raw HashMap rather than a bean, so callers read its fields
        // by key.
        params.put("androidId", androidId);
        return HttpRequest
                .create()
                .setPath("/api/user/mine/device/white")
                .setParams(params)
                .request(HashMap.class)
                .subscribeOn(SchedulerProvider.io());
    }

    public static Single<Object> compensation() {
        // An empty parameter map is passed, so the request carries no fields, and the reply is
        // decoded as a plain Object.
        HashMap<String, Object> params = new HashMap<>();
        return HttpRequest
                .create()
                .setPath("/api/user/mine/compensation")
                .setParams(params)
                .request(Object.class)
                .subscribeOn(SchedulerProvider.io());
    }
}
