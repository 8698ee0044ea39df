/*
 * Calls the family visitor endpoints to join a family and to page through its visitor list. Each
 * call fills a JSONObject and sends its text as the request body.
 */
package family.visitor;

import com.evdarex.datacenter.http.modules.business.peltelor.im.familyvisitor.beans.JoinBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.familyvisitor.beans.ListBean;

import app.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;

public class FamilyVisitorApi
{
    //加入一个家族
    public static Single<response.ApiResponse<JoinBean>> joinFamily(long familyId)
    {
        JSONObject params = new JSONObject();
        // JSONObject.put declares JSONException, so a failure here is returned as an error Single
        // and reaches the caller through onError instead of being thrown.
        try
        {
            params.put("familyId", familyId);
        }
        catch(JSONException e)
        {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/family/visitor/join")
                .setJsonBody(params.toString())
                .requestWrapped(JoinBean.class);
    }
    //获取家族访客列表
    public static Single<ListBean> listVisitors(long familyId, int pageNo, int pageSize)
    {
        JSONObject params = new JSONObject();
        try
        {
            // pageNo and pageSize are passed on as given, with no range check here.
            params.put("familyId", familyId);
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
        }
        catch(JSONException e)
        {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath("/api/family/visitor/list")
                .setJsonBody(params.toString())
                .request(ListBean.class);
    }
}
