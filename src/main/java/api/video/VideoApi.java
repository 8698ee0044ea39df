/*
 * Wraps the video endpoints as RxJava Singles, each building a JSON body and handing it to
 * HttpRequest with a path and a result type. delete serializes a map with fastjson, while the
 * other calls use org.json. upload returns its bean wrapped in ApiResponse through requestWrapped,
 * while the other calls return the bean alone through request.
 */
package api.video;

import com.alibaba.fastjson.JSON;
import com.evdarex.datacenter.http.modules.business.peltelor.user.video.beans.InfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.video.beans.MyBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.video.beans.UploadBean;

import java.util.HashMap;
import java.util.List;

import app.http.HttpRequest;
import response.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;

public class VideoApi {
    /**
     * Public and non-final, so the path that delete posts to can be reassigned at runtime.
     */
    public static String deleteUrl = "/api/user/video/del";

    // 删除
    public static Single<Boolean> delete(String url){
        HashMap<String, Object> objectHashMap = new HashMap<String, Object>();
        objectHashMap.put("url", url);
        return HttpRequest.create().setPath(deleteUrl).setJsonBody(JSON.toJSONString(objectHashMap)).request(Boolean.class);
    }


    //信息
    public static Single<InfoBean> getInfo(List<Long> users){
        // Ids go out as a bare JSON array in list order, e.g. [3,7] for users 3 and 7; an empty
        // list sends [].
        JSONArray jSONArray = new JSONArray();
        for (Long user : users){
            jSONArray.put(user);
        }
        return HttpRequest.create().setPath("/api/user/video/info").setJsonBody(jSONArray.toString()).request(InfoBean.class);
    }

    //我的列表
    public static Single<MyBean> getMyVideos(){
        JSONObject jSONObject = new JSONObject();
        // The body is always the empty object "{}".
        return HttpRequest.create().setPath("/api/user/video/my").setJsonBody(jSONObject.toString()).request(MyBean.class);
    }

    //上传
    public static Single<ApiResponse<UploadBean>> upload(String str, long j){
        JSONObject jSONObject = new JSONObject();
        // org.json declares JSONException on put, so it is returned as an error Single instead of
        // being thrown to the caller.
        try {
            jSONObject.put("url", str);
            jSONObject.put("duration", j);
        } catch (JSONException e1) {
            return Single.error(e1);
        }
        return HttpRequest.create().setPath("/api/user/video/upload").setJsonBody((jSONObject).toString()).requestWrapped(UploadBean.class);

    }
}
