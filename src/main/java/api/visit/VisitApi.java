/*
 * Wraps the visit endpoints as RxJava Singles built on HttpRequest. Most calls send query params
 * or an empty JSON body. getList also chains the returned page into fetchUsers, which saves the
 * listed users through UserRepository before the page reaches the subscriber. The calls that use
 * requestWrapped return ApiResponse around their bean, and the others return the bean alone.
 */
package api.visit;

import com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.InfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.ListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.NewVisitorsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.ResetNewVisitorsBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.TimeBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.visit.beans.VisitBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.http.HttpRequest;
import response.ApiResponse;

import org.json.JSONObject;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import schedulers.SchedulerProvider;

import app.cache2.UserRepository;

public class VisitApi {
    //用户访问信息
    public static Single<InfoBean> getInfo() {
        // No body or params are set here, unlike the other calls.
        return HttpRequest.create().setPath("/api/user/visit/info").request(InfoBean.class);
    }


    //用户访问列表
    public static Single<ListBean> getList(int i, int i2) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // i is the page number and i2 the page size, both sent as params.
        hashMap.put("pageNo", Integer.valueOf(i));
        hashMap.put("pageSize", Integer.valueOf(i2));
        // observeOn switches to the SchedulerProvider scheduler before fetchUsers runs, so the
        // user save and everything downstream run there rather than on the request's thread.
        return HttpRequest.create().setPath("/api/user/visit/list").setParams(hashMap).request(ListBean.class).observeOn(SchedulerProvider.getScheduler()).flatMap(resp -> VisitApi.fetchUsers(resp));
    }


    //新到访人数(未读)
    public static Single<NewVisitorsBean> getNewVisitors() {
        return HttpRequest.create().setPath("/api/user/visit/new_visitors").setJsonBody(new JSONObject().toString()).request(NewVisitorsBean.class);
    }



    //复位新到访人数
    public static Single<ApiResponse<ResetNewVisitorsBean>> resetNewVisitors() {
        return HttpRequest.create().setPath("/api/user/visit/reset_new_visitors").setJsonBody(new JSONObject().toString()).requestWrapped(ResetNewVisitorsBean.class);
    }



    //上报时长
    public static Single<ApiResponse<TimeBean>> reportTime(long userId, long userToken) {

        HashMap<String, Object> hashMap = new HashMap<>();
        // The second argument is sent under the key "time".
        hashMap.put("userId", userId);
        hashMap.put("time", userToken);
        return HttpRequest.create().setPath("/api/user/visit/time").setParams(hashMap).requestWrapped(TimeBean.class);
    }

    //访问用户
    public static Single<ApiResponse<VisitBean>> getVisits(long userId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        return HttpRequest.create().setPath("/api/user/visit").setParams(hashMap).requestWrapped(VisitBean.class);
    }

    /**
     * 将访问列表中的用户存入 UserRepository
     *
     * @param data 用户访问
     */
    public static SingleSource fetchUsers(ListBean data) throws Exception {
        if (data.getUsers().length == 0) {
            return Single.just(data);
        }
        // Sized to the page so the list does not need to grow while copying.
        List<com.evdarex.datacenter.db.entity.TUser> usersList = new ArrayList<>(data.getUsers().length);
        for (ListBean.UserBean u : data.getUsers()) {
            usersList.add(u.getUser());
        }

        return UserRepository.getInstance().saveUsersAsync(usersList).map(users ->
                VisitApi.passThrough(data, users)
        );
    }

    /**
     * Returns data unchanged whatever flag the save emits, so only the save's completion matters.
     */
    public static ListBean passThrough(ListBean data, Boolean flag) throws Exception {
        return data;
    }
}
