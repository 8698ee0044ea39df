package app.userinfo;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.base.user.baseinfo.beans.UsersInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.http.HttpRequest;

import reactive.Promise;

import schedulers.SchedulerProvider;

import app.cache2.UserRepository;

public final class UserInfoApi {
    /**
     * Fetches users by id and, before completing, stores every entry whose code is 0 in the local
     * repository.
     */
    public static Promise<UsersInfoBean> getUserInfo(List<Long> ids) {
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
                        // Entries with a non-zero code are left out of the save but stay in the
                        // returned bean.
                        if (userInfoBean.getCode() == 0){
                            users.add(userInfoBean.toUser());
                        }
                    }
                    // With nothing to save, the repository call is skipped and the bean is
                    // returned directly.
                    if (users.size() == 0) {
                        return Promise.just(usersInfoBean);
                    }
                    return UserRepository
                            .getInstance()
                            .saveUsersAsync(users)
                            .onErrorReturn(t -> true)
                            .map(b-> usersInfoBean);
                });
    }

    /**
     * Same as getUserInfo but looks users up by name.
     */
    public static Promise<UsersInfoBean> getUserInfoByName(List<String> names) {
        HashMap<String, Object> options = new HashMap<>();
        // Names are joined with commas, e.g. ["a","b"] becomes "a,b"; a name that itself contains
        // a comma would be split in two.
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
                        return Promise.just(usersInfoBean);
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
    public static Promise<HashMap> isDeviceWhite(String androidId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("androidId", androidId);
        return HttpRequest
                .create()
                .setPath("/api/user/mine/device/white")
                .setParams(params)
                .request(HashMap.class)
                .subscribeOn(SchedulerProvider.io());
    }

    /**
     * Sends an empty parameter map; the result is returned untyped.
     */
    public static Promise<Object> compensation() {
        HashMap<String, Object> params = new HashMap<>();
        return HttpRequest
                .create()
                .setPath("/api/user/mine/compensation")
                .setParams(params)
                .request(Object.class)
                .subscribeOn(SchedulerProvider.io());
    }


}
