/*
 * Wraps the blind-box endpoints as RxJava Singles built with HttpRequest. Each list call puts an
 * optional lastId cursor and a pageSize into the params, requests a typed bean, and then flatMaps
 * it into a resolve helper. That helper gathers the users the bean references, deduplicates them
 * by user ID and saves them through UserRepository before re-emitting the same bean. createBox
 * returns the ApiResponse wrapper from requestWrapped, while the other calls emit the bean from
 * request directly; openBox and getGiftList skip the save step.
 */
package app.lantaren.box;

import app.cache2.UserRepository;
import response.ApiResponse;
import app.http.HttpRequest;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.evdarex.datacenter.db.entity.TUser;
import com.evdarex.datacenter.http.modules.business.voice.room.box.beans.AllBean;
import com.evdarex.datacenter.http.modules.business.voice.room.box.beans.BoxInfoBean;
import com.evdarex.datacenter.http.modules.business.voice.room.box.beans.CreateBean;
import com.evdarex.datacenter.http.modules.business.voice.room.box.beans.GiftListBean;
import com.evdarex.datacenter.http.modules.business.voice.room.box.beans.MyCreatedBean;
import com.evdarex.datacenter.http.modules.business.voice.room.box.beans.MyOpenedBean;
import com.evdarex.datacenter.http.modules.business.voice.room.box.beans.OpenBean;
import com.evdarex.datacenter.http.modules.business.voice.room.box.beans.OpenLogsBean;
import com.evdarex.datacenter.http.modules.business.voice.room.box.beans.OpenableBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 盲盒 HTTP API。
 * <p>
 * 覆盖全局宝箱列表、赠送、可开启列表、开启、开启记录及"我的"列表。
 */
public class BoxApi {

    /**
     * Fetches a page of all boxes.
     * <p>
     * For each box, this collects both the creator's {@link TUser} and the winner's
     * {@link TUser} (when a winner exists) and saves them through {@link UserRepository}
     * before emitting the original response.
     *
     * @return a promise that emits the {@link AllBean}
     */
    public static Single<AllBean> getAllBoxes(Long lastId, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        // A null lastId leaves the cursor key out of the params entirely, so the first page is
        // requested with pageSize alone.
        if (lastId != null)
            params.put("lastId", lastId);
        params.put("pageSize", pageSize);

        // The flatMap holds back the bean until the referenced users are saved; if the save Single
        // errors, that error passes through instead of the bean.
        return HttpRequest.create()
                .setPath("/api/lantaren/box/all")
                .setParams(params)
                .request(AllBean.class)
                .flatMap(response -> resolveAllBoxUsers(response));
    }

    /**
     * 赠送宝箱
     *
     * @param roomId  房间 ID
     * @param giftId  礼物 ID
     */
    public static Single<ApiResponse<CreateBean>> createBox(long roomId, long giftId) {
        // Both IDs are primitives, so both keys are always present in the request.
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("giftId", giftId);

        // requestWrapped yields ApiResponse<CreateBean> rather than the bare bean, so callers
        // receive the wrapper and unwrap it themselves.
        return HttpRequest.create()
                .setPath("/api/lantaren/box/create")
                .setParams(params)
                .requestWrapped(CreateBean.class);
    }

    /**
     * 获取赠送宝箱礼物列表
     */
    public static Single<GiftListBean> getGiftList() {
        // No params are set; the gift list is emitted as parsed, with no user saving step.
        return HttpRequest.create()
                .setPath("/api/lantaren/box/gift")
                .request(GiftListBean.class);
    }

    /**
     * Resolves users in the openable boxes list.
     *
     * @return a promise that emits the {@link OpenableBean}
     */
    public static Single<OpenableBean> getOpenableBoxes(Long lastId, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        if (lastId != null)
            params.put("lastId", lastId);
        params.put("pageSize", pageSize);

        // Same paging and save-then-emit flow as getAllBoxes, resolved by resolveOpenableBoxUsers
        // over the BoxInfoBean array.
        return HttpRequest.create()
                .setPath("/api/lantaren/box/openable")
                .setParams(params)
                .request(OpenableBean.class)
                .flatMap(response -> resolveOpenableBoxUsers(response));
    }

    /**
     * 开启宝箱
     *
     * @param roomId  房间 ID
     * @param boxId   宝箱 ID
     */
    public static Single<OpenBean> openBox(long roomId, long boxId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("boxId", boxId);

        // Emits the OpenBean directly; unlike the list calls, no users from this response are
        // saved.
        return HttpRequest.create()
                .setPath("/api/lantaren/box/open")
                .setParams(params)
                .request(OpenBean.class);
    }

    /**
     * Fetches the opened boxes list and saves all user objects
     * (creators and winners) through {@link UserRepository}.
     *
     * @return a promise emitting the {@link MyOpenedBean}
     */
    public static Single<MyOpenedBean> getMyOpenedBoxes(Long lastId, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        if (lastId != null)
            params.put("lastId", lastId);
        params.put("pageSize", pageSize);

        // Each MyOpenedBean entry wraps a box, so the resolver reads creator and winner through
        // getBox().
        return HttpRequest.create()
                .setPath("/api/lantaren/box/my/opened")
                .setParams(params)
                .request(MyOpenedBean.class)
                .flatMap(response -> resolveOpenedBoxUsers(response));
    }

    /**
     * 开盲盒记录
     *
     * @param boxId   盲盒 ID
     */
    public static Single<OpenLogsBean> getOpenLogs(long boxId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("boxId", boxId);

        // Only boxId is sent, with no paging; the resolver saves the user of each log entry.
        return HttpRequest.create()
                .setPath("/api/lantaren/box/open/logs")
                .setParams(params)
                .request(OpenLogsBean.class)
                .flatMap(response -> resolveOpenLogUsers(response));
    }

    /**
     * Fetches the created boxes list and saves all user objects
     * (creators and potential winners) through {@link UserRepository}.
     *
     * @return a promise emitting the {@link MyCreatedBean}
     */
    public static Single<MyCreatedBean> getMyCreatedBoxes(Long lastId, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        if (lastId != null)
            params.put("lastId", lastId);
        params.put("pageSize", pageSize);

        // Same paging flow as the other lists, resolved by resolveCreatedBoxUsers.
        return HttpRequest.create()
                .setPath("/api/lantaren/box/my/created")
                .setParams(params)
                .request(MyCreatedBean.class)
                .flatMap(response -> resolveCreatedBoxUsers(response));
    }

    // ─── Resolution helpers ─────────────────────────────────────

    public static AllBean keepAllBean(AllBean response, Boolean saved) throws Exception {
        // Adapter for the map step: the save flag is ignored and the original response is
        // returned, so the bean is emitted whatever Boolean the save reported.
        return response;
    }

    public static SingleSource resolveAllBoxUsers(AllBean response) throws Exception {
        // An empty page skips the repository and emits the response at once.
        if (response.getBoxes().length == 0)
            return Single.just(response);

        // Keyed by userId so a user who appears several times, for example as creator of one box
        // and winner of another, is saved once; for a repeated ID the last TUser put wins, so
        // creator 7 followed by winner 7 keeps the winner object.
        Map<Long, TUser> uniqueMap = new HashMap<>();
        for (BoxInfoBean b : response.getBoxes()) {
            var creator = b.getUser();
            uniqueMap.put(creator.getUserId(), creator);

            var winner = b.getWinner();
            // Boxes without a winner contribute only their creator.
            if (winner != null) {
                uniqueMap.put(winner.getUserId(), winner);
            }
        }

        // All deduplicated users are saved in one batch, and the response passes through only
        // after that Single succeeds.
        return UserRepository.getInstance().saveUsersAsync(new ArrayList<>(uniqueMap.values()))
                .map(saved -> keepAllBean(response, saved));
    }

    public static MyCreatedBean keepCreatedBean(MyCreatedBean response, Boolean saved) throws Exception {
        // Same pass-through adapter as keepAllBean, for MyCreatedBean.
        return response;
    }

    public static SingleSource resolveCreatedBoxUsers(MyCreatedBean response) throws Exception {
        // Empty page: nothing to save, emit immediately.
        if (response.getBoxes().length == 0)
            return Single.just(response);

        // Same dedup rule as resolveAllBoxUsers: one entry per userId, later puts replacing
        // earlier ones.
        Map<Long, TUser> uniqueMap = new HashMap<>();
        for (BoxInfoBean b : response.getBoxes()) {
            var creator = b.getUser();
            uniqueMap.put(creator.getUserId(), creator);

            var winner = b.getWinner();
            if (winner != null) {
                uniqueMap.put(winner.getUserId(), winner);
            }
        }

        return UserRepository.getInstance().saveUsersAsync(new ArrayList<>(uniqueMap.values()))
                .map(saved -> keepCreatedBean(response, saved));
    }

    public static MyOpenedBean keepOpenedBean(MyOpenedBean response, Boolean saved) throws Exception {
        // Pass-through adapter for MyOpenedBean.
        return response;
    }

    public static SingleSource resolveOpenedBoxUsers(MyOpenedBean response) throws Exception {
        if (response.getBoxes().length == 0)
            return Single.just(response);

        Map<Long, TUser> uniqueMap = new HashMap<>();
        // Creator and winner come from the nested box of each entry rather than from the entry
        // itself.
        for (MyOpenedBean.BoxBean b : response.getBoxes()) {
            var creator = b.getBox().getUser();
            uniqueMap.put(creator.getUserId(), creator);

            var winner = b.getBox().getWinner();
            if (winner != null) {
                uniqueMap.put(winner.getUserId(), winner);
            }
        }

        return UserRepository.getInstance().saveUsersAsync(new ArrayList<>(uniqueMap.values()))
                .map(saved -> keepOpenedBean(response, saved));
    }

    public static OpenLogsBean keepOpenLogsBean(OpenLogsBean response, Boolean saved) throws Exception {
        // Pass-through adapter for OpenLogsBean.
        return response;
    }

    public static SingleSource resolveOpenLogUsers(OpenLogsBean response) throws Exception {
        // An empty log list skips the repository.
        if (response.getLogs().length == 0)
            return Single.just(response);

        Map<Long, TUser> uniqueMap = new HashMap<>();
        // Logs carry no winner; only each log's user is collected, deduplicated so a user who
        // opened several times is saved once.
        for (OpenLogsBean.LogBean log : response.getLogs()) {
            var user = log.getUser();
            uniqueMap.put(user.getUserId(), user);
        }

        return UserRepository.getInstance().saveUsersAsync(new ArrayList<>(uniqueMap.values()))
                .map(saved -> keepOpenLogsBean(response, saved));
    }

    public static OpenableBean keepOpenableBean(OpenableBean response, Boolean saved) throws Exception {
        // Pass-through adapter for OpenableBean.
        return response;
    }

    public static SingleSource resolveOpenableBoxUsers(OpenableBean response) throws Exception {
        if (response.getBoxes().length == 0)
            return Single.just(response);

        // Same creator-plus-optional-winner collection as resolveAllBoxUsers.
        Map<Long, TUser> uniqueMap = new HashMap<>();
        for (BoxInfoBean b : response.getBoxes()) {
            var creator = b.getUser();
            uniqueMap.put(creator.getUserId(), creator);

            var winner = b.getWinner();
            if (winner != null) {
                uniqueMap.put(winner.getUserId(), winner);
            }
        }

        return UserRepository.getInstance().saveUsersAsync(new ArrayList<>(uniqueMap.values()))
                .map(saved -> keepOpenableBean(response, saved));
    }
}
