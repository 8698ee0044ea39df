/*
 * Exposes the family HTTP endpoints as static methods that turn their arguments into a JSON
 * request body and return an RxJava Single. Each method takes the same path: it fills a JSONObject
 * (or, for the two id-list lookups, a bare JSONArray), serializes it with toString, sets the
 * endpoint path on a builder from HttpRequest.create(), then calls request or requestWrapped.
 * Methods that end in requestWrapped yield the bean inside an ApiResponse, while request yields
 * the bean type directly, so callers of the two groups unpack results differently. The class holds
 * no shared state, and it needs no call order between methods.
 */
package app.family;

import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.ApplyAgreeBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.ApplyIgnoreBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.ApplyJoinBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.ApplyListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.ApplyUnhandledNumBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.BaseInfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.CreateBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.DetailBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.DisbandBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.GiftBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.IDBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.JoinBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.KickOutBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.LevelConfigBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.ListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.MemberAddManagerBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.MemberListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.MemberRemoveManagerBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.QuitBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.RoleBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.SettingBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.ShutUpBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.SignBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.family.beans.TransferBean;

import java.util.List;

import app.http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;

import response.ApiResponse;

/**
 * Declares no fields and no instance methods, so every endpoint is reached statically and calls do
 * not affect one another.
 */
public class FamilyApi {
    /**
     * Sends one request for the whole batch of apply ids rather than one per id. An empty list
     * still sends an empty applies array. A null list throws NullPointerException from the loop
     * before any request is built, because only JSONException is caught.
     */
    public static Single<ApiResponse<ApplyAgreeBean>> agreeApplies(long familyId, List<Long> applies) {
        final JSONObject body = new JSONObject();
        try {
            body.put("familyId", familyId);
            final JSONArray applies_ = new JSONArray();
            // Copies each Long into the array in list order; e.g. familyId 3 with applies [5, 9]
            // yields a body holding "familyId":3 and "applies":[5,9].
            for (Long it : applies) applies_.put(it);
            body.put("applies", applies_);
        } catch (JSONException e) {
            // A JSONException becomes a failed Single instead of being thrown, so subscribers see
            // it through onError and no HTTP call is made; every try block below follows this
            // pattern.
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/family/apply/agree")
                .setJsonBody(body.toString())
                .requestWrapped(ApplyAgreeBean.class);
    }

    /**
     * Builds exactly the same body as agreeApplies; the two methods differ only in the path and in
     * the result bean.
     */
    public static Single<ApiResponse<ApplyIgnoreBean>> ignoreApplies(long familyId, List<Long> applies) {
        final JSONObject body = new JSONObject();
        try {
            body.put("familyId", familyId);
            final JSONArray applies_ = new JSONArray();
            for (Long it : applies) applies_.put(it);
            body.put("applies", applies_);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/family/apply/ignore")
                .setJsonBody(body.toString())
                .requestWrapped(ApplyIgnoreBean.class);
    }

    public static Single<ApiResponse<ApplyJoinBean>> applyJoin(long familyId, String content) {
        final JSONObject body = new JSONObject();
        try {
            body.put("familyId", familyId);
            // With org.json, putting a null value removes the key, so a null content leaves the
            // body with only familyId.
            body.put("content", content);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/family/apply/join")
                .setJsonBody(body.toString())
                .requestWrapped(ApplyJoinBean.class);
    }

    public static Single<ApplyListBean> listApplies(long familyId, Long lastId, int pageSize) {
        final JSONObject body = new JSONObject();
        try {
            body.put("familyId", familyId);
            // A null lastId leaves the key out entirely instead of sending JSON null, so the body
            // then holds only familyId and pageSize.
            if (lastId != null) body.put("lastId", lastId);
            body.put("pageSize", pageSize);
        } catch (JSONException e) {
            return Single.error(e);
        }
        // Uses request rather than requestWrapped, so the Single emits ApplyListBean itself with
        // no ApiResponse around it.
        return HttpRequest.create()
                .setPath("/api/family/apply/list")
                .setJsonBody(body.toString())
                .request(ApplyListBean.class);
    }

    public static Single<ApplyUnhandledNumBean> getUnhandledApplyNum(long familyId) {
        final JSONObject body = new JSONObject();
        try {
            body.put("familyId", familyId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/family/apply/unhandled_num")
                .setJsonBody(body.toString())
                .request(ApplyUnhandledNumBean.class);
    }

    /**
     * Unlike most methods here, the body is a top-level JSON array of ids rather than an object;
     * e.g. familyIds [1, 2] is sent as "[1,2]" and an empty list as "[]". No try block appears,
     * since no JSONException is caught or turned into an error here.
     */
    public static Single<BaseInfoBean> getBaseInfos(List<Long> familyIds) {
        final JSONArray body = new JSONArray();
        for (Long it : familyIds) body.put(it);
        return HttpRequest.create()
                .setPath("/api/family/base_info")
                .setJsonBody(body.toString())
                .request(BaseInfoBean.class);
    }

    public static Single<CreateBean> createFamily(String name, String portrait) {
        final JSONObject body = new JSONObject();
        try {
            body.put("name", name);
            body.put("portrait", portrait);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/family/create")
                .setJsonBody(body.toString())
                .request(CreateBean.class);
    }

    /**
     * Returns the bean directly, as the other read-style lookups (role, lists, counts) in this
     * class also do.
     */
    public static Single<DetailBean> getDetail(long familyId) {
        final JSONObject body = new JSONObject();
        try {
            body.put("familyId", familyId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/family/detail")
                .setJsonBody(body.toString())
                .request(DetailBean.class);
    }

    /**
     * Sends only the family id; the ApiResponse wrapper is what the caller inspects for the
     * outcome.
     */
    public static Single<ApiResponse<DisbandBean>> disband(long familyId) {
        final JSONObject body = new JSONObject();
        try {
            body.put("familyId", familyId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/family/disband")
                .setJsonBody(body.toString())
                .requestWrapped(DisbandBean.class);
    }

    /**
     * Puts the recipients as an array alongside the gift fields; e.g. familyId 4, userIds [10,
     * 11], giftId 2 and giftNum 3 give "familyId":4, "userIds":[10,11], "giftId":2 and
     * "giftNum":3. giftNum goes through unchanged, with no range check in this method.
     */
    public static Single<ApiResponse<GiftBean>> sendGift(long familyId, List<Long> userIds, long giftId, long giftNum) {
        final JSONObject body = new JSONObject();
        try {
            body.put("familyId", familyId);
            final JSONArray userIds_ = new JSONArray();
            for (Long it : userIds) userIds_.put(it);
            body.put("userIds", userIds_);
            body.put("giftId", giftId);
            body.put("giftNum", giftNum);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/family/gift")
                .setJsonBody(body.toString())
                .requestWrapped(GiftBean.class);
    }

    /**
     * Builds the same bare-array body as getBaseInfos and differs only in path and result bean.
     */
    public static Single<IDBean> getIds(List<Long> familyIds) {
        final JSONArray body = new JSONArray();
        for (Long it : familyIds) body.put(it);
        return HttpRequest.create()
                .setPath("/api/family/id")
                .setJsonBody(body.toString())
                .request(IDBean.class);
    }

    public static Single<ApiResponse<JoinBean>> join(long familyId) {
        final JSONObject body = new JSONObject();
        try {
            body.put("familyId", familyId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/family/join")
                .setJsonBody(body.toString())
                .requestWrapped(JoinBean.class);
    }

    /**
     * kickOut, addManager, removeManager and transfer all send the same familyId and userId pair,
     * and only their paths and result beans tell them apart.
     */
    public static Single<ApiResponse<KickOutBean>> kickOut(long familyId, long userId) {
        final JSONObject body = new JSONObject();
        try {
            body.put("familyId", familyId);
            body.put("userId", userId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/family/kick_out")
                .setJsonBody(body.toString())
                .requestWrapped(KickOutBean.class);
    }

    /**
     * No arguments go in, so the body is the serialized empty object "{}" and nothing can raise
     * JSONException.
     */
    public static Single<LevelConfigBean> getLevelConfig() {
        final JSONObject body = new JSONObject();
        return HttpRequest.create()
                .setPath("/api/family/level_config")
                .setJsonBody(body.toString())
                .request(LevelConfigBean.class);
    }

    /**
     * Pages by page number and size, unlike listApplies, which takes a lastId; both values pass
     * through with no bounds check.
     */
    public static Single<ListBean> listFamilies(int pageNo, int pageSize) {
        final JSONObject body = new JSONObject();
        try {
            body.put("pageNo", pageNo);
            body.put("pageSize", pageSize);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/family/list")
                .setJsonBody(body.toString())
                .request(ListBean.class);
    }

    public static Single<ApiResponse<MemberAddManagerBean>> addManager(long familyId, long userId) {
        final JSONObject body = new JSONObject();
        try {
            body.put("familyId", familyId);
            body.put("userId", userId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/family/member/add_manager")
                .setJsonBody(body.toString())
                .requestWrapped(MemberAddManagerBean.class);
    }

    /**
     * sortType is sent as a raw int with no mapping or validation in this method, so its allowed
     * values come from the server side.
     */
    public static Single<MemberListBean> listMembers(long familyId, int pageNo, int pageSize, int sortType) {
        final JSONObject body = new JSONObject();
        try {
            body.put("familyId", familyId);
            body.put("pageNo", pageNo);
            body.put("pageSize", pageSize);
            body.put("sortType", sortType);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/family/member/list")
                .setJsonBody(body.toString())
                .request(MemberListBean.class);
    }

    public static Single<ApiResponse<MemberRemoveManagerBean>> removeManager(long familyId, long userId) {
        final JSONObject body = new JSONObject();
        try {
            body.put("familyId", familyId);
            body.put("userId", userId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/family/member/remove_manager")
                .setJsonBody(body.toString())
                .requestWrapped(MemberRemoveManagerBean.class);
    }

    public static Single<ApiResponse<QuitBean>> quit(long familyId) {
        final JSONObject body = new JSONObject();
        try {
            body.put("familyId", familyId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/family/quit")
                .setJsonBody(body.toString())
                .requestWrapped(QuitBean.class);
    }

    public static Single<RoleBean> getRole(long familyId) {
        final JSONObject body = new JSONObject();
        try {
            body.put("familyId", familyId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/family/role")
                .setJsonBody(body.toString())
                .request(RoleBean.class);
    }

    /**
     * Only familyId is required; each nullable argument is put only when non-null, so callers
     * change just the fields they pass. E.g. updateSetting(7, "A", null, null, null, false, null,
     * null) sends familyId 7, name "A" and isPublic false and leaves the other keys out. The boxed
     * Booleans matter here: false is sent as a real value, while null means the setting is not
     * sent.
     */
    public static Single<ApiResponse<SettingBean>> updateSetting(long familyId, String name, String portrait, String desc, String notice, Boolean isPublic, Boolean isShutUpVisitor, Boolean isFreeJoin) {
        final JSONObject body = new JSONObject();
        try {
            body.put("familyId", familyId);
            if (name != null) body.put("name", name);
            if (portrait != null) body.put("portrait", portrait);
            if (desc != null) body.put("desc", desc);
            if (notice != null) body.put("notice", notice);
            if (isPublic != null) body.put("isPublic", isPublic);
            if (isShutUpVisitor != null) body.put("isShutUpVisitor", isShutUpVisitor);
            if (isFreeJoin != null) body.put("isFreeJoin", isFreeJoin);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/family/setting")
                .setJsonBody(body.toString())
                .requestWrapped(SettingBean.class);
    }

    public static Single<ApiResponse<ShutUpBean>> shutUp(long familyId, long userId, long duration) {
        final JSONObject body = new JSONObject();
        try {
            body.put("familyId", familyId);
            body.put("userId", userId);
            // duration goes into the body as given, with no unit conversion or range check in this
            // method.
            body.put("duration", duration);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/family/shut_up")
                .setJsonBody(body.toString())
                .requestWrapped(ShutUpBean.class);
    }

    /**
     * Shares its single-field body shape with disband, join and quit, and only the path and result
     * bean differ.
     */
    public static Single<ApiResponse<SignBean>> sign(long familyId) {
        final JSONObject body = new JSONObject();
        try {
            body.put("familyId", familyId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/family/sign")
                .setJsonBody(body.toString())
                .requestWrapped(SignBean.class);
    }

    /**
     * Builds the same familyId and userId body as kickOut, sent to the transfer path with
     * TransferBean as the wrapped result.
     */
    public static Single<ApiResponse<TransferBean>> transfer(long familyId, long userId) {
        final JSONObject body = new JSONObject();
        try {
            body.put("familyId", familyId);
            body.put("userId", userId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/family/transfer")
                .setJsonBody(body.toString())
                .requestWrapped(TransferBean.class);
    }
}
