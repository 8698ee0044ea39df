/*
 * Wraps the photo-wall endpoints as static methods that serialize their arguments into a JSON
 * body, request a fixed path and return a Single. deletePhotos and uploadPhotos send a bare JSON
 * array built from a list, while the others send a JSONObject. deletePhotos and movePhoto use
 * requestWrapped, so their results arrive inside an ApiResponse; the rest yield the bean directly.
 * No state is kept between calls.
 */
package app.photo;

import com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans.DeleteBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans.InfoBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans.ListBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans.MoveBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.photo.beans.UploadBean;

import java.util.List;

import app.http.HttpRequest;
import response.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;

public class PhotoApi {
    /**
     * 删除照片
     *
     * @param ids list id
     * @return bean
     */
    public static Single<ApiResponse<DeleteBean>> deletePhotos(List<Long> ids) {
        // Ids are added in list order, so ids [3, 7] give the body "[3,7]" and an empty list gives
        // "[]". A null list throws a NullPointerException from the loop at call time instead of
        // failing through the Single.
        JSONArray jsonArray = new JSONArray();
        for (Long id : ids) {
            jsonArray.put(id);
        }
        return HttpRequest.create().setPath("/api/user/photo/delete")
                .setJsonBody(jsonArray.toString())
                .requestWrapped(DeleteBean.class);
    }

    /**
     * 获取照片墙信息
     *
     * @param userId 用户id
     * @return bean
     */
    public static Single<InfoBean> getInfo(long userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create().setPath("/api/user/photo/info")
                .setJsonBody(jsonObject.toString())
                .request(InfoBean.class);
    }

    /**
     * 获取照片列表
     *
     * @param pageNo   页码
     * @param pageSize 每页尺寸
     * @param userId   用户id
     * @return bean
     */
    public static Single<ListBean> listPhotos(int pageNo, int pageSize, long userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Paging and userId travel together, so one call fetches one page of one user's
            // photos; for example, (2, 12, 42) asks for page 2, at 12 per page, for user 42.
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create().setPath("/api/user/photo/list")
                .setJsonBody(jsonObject.toString())
                .request(ListBean.class);
    }

    /**
     * 移动照片
     *
     * @param id    照片id
     * @param index 移动到的位置
     * @return bean
     */
    public static Single<ApiResponse<MoveBean>> movePhoto(long id, int index) {
        JSONObject jsonObject = new JSONObject();
        try {
            // index is passed without any range check.
            jsonObject.put("id", id);
            jsonObject.put("index", index);
        } catch (JSONException e) {
            return Single.error(e);
        }
        return HttpRequest.create().setPath("/api/user/photo/move")
                .setJsonBody(jsonObject.toString())
                .requestWrapped(MoveBean.class);
    }

    /**
     * 上传照片
     *
     * @param urls list url
     * @return bean
     */
    public static Single<UploadBean> uploadPhotos(List<String> urls) {
        JSONArray jsonArray = new JSONArray();
        // Urls go into the array in list order and are not checked; unlike deletePhotos, the reply
        // is a bare UploadBean with no ApiResponse wrapper.
        for (String url : urls) {
            jsonArray.put(url);
        }
        return HttpRequest.create().setPath("/api/user/photo/upload")
                .setJsonBody(jsonArray.toString())
                .request(UploadBean.class);
    }
}
