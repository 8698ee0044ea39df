package familyrecord;

import com.evdarex.datacenter.http.modules.business.peltelor.im.familyrank.beans.CharmBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.familyrank.beans.IntimacyBean;
import com.evdarex.datacenter.http.modules.business.peltelor.im.familyrank.beans.WealthBean;

import app.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Single;

/**
 * Static wrappers for the family rank endpoints (charm, intimacy, wealth); each call returns a
 * Promise and sends its arguments as a JSON body.
 */
public class FamilyRecordApi
{
    //家族魅力榜
    public static Single<CharmBean> getDetail(long familyId, int pageNo, int pageSize)
    {
        return rank("/api/family/rank/charm", familyId, pageNo, pageSize, CharmBean.class);
    }
    //家族亲密榜
    public static Single<IntimacyBean> listVisitors(long familyId, int pageNo, int pageSize)
    {
        return rank("/api/family/rank/intimacy", familyId, pageNo, pageSize, IntimacyBean.class);
    }
    //家族财富榜
    public static Single<WealthBean> listMembers(long familyId, int pageNo, int pageSize)
    {
        return rank("/api/family/rank/wealth", familyId, pageNo, pageSize, WealthBean.class);
    }

    private static <T> Single<T> rank(String path, long familyId, int pageNo, int pageSize, Class<T> type)
    {
        JSONObject params = new JSONObject();
        try
        {
            params.put("familyId", familyId);
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
        }
        catch(JSONException e)
        {
            return Single.error(e);
        }
        return HttpRequest.create()
                .setPath(path)
                .setJsonBody(params.toString())
                .request(type);
    }
}
