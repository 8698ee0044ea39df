/*
 * Covers three voice endpoints: info for a list of users, a report of a voice by url and duration,
 * and the template list. Only the report call returns an ApiResponse wrapper; the other two yield
 * bare beans.
 */
package app.user.voice;

import com.evdarex.datacenter.http.modules.base.user.voice.beans.InfoBean;
import com.evdarex.datacenter.http.modules.base.user.voice.beans.ReportBean;
import com.evdarex.datacenter.http.modules.base.user.voice.beans.TemplatesBean;

import java.util.HashMap;
import java.util.List;

import app.http.HttpRequest;
import response.ApiResponse;

import io.reactivex.Single;

public class VoiceApi {

    public static Single<InfoBean> getVoiceInfo(List<Long> userIds) {
        HashMap<String, Object> params = new HashMap<>();
        // The whole list is stored as a single map value under userIds, with no null or empty
        // check.
        params.put("userIds", userIds);
        return HttpRequest.create()
            .setPath("/api/user/voice/info")
            .setParams(params)
            .request(InfoBean.class);
    }

    public static Single<ApiResponse<ReportBean>> reportVoice(String url, long duration) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", url);
        // url and duration are sent as given, with no check on either.
        params.put("duration", duration);
        return HttpRequest.create()
            .setPath("/api/user/voice/report")
            .setParams(params)
            .requestWrapped(ReportBean.class);
    }

    public static Single<TemplatesBean> getTemplates() {
        return HttpRequest.create()
            .setPath("/api/user/voice/templates")
            .request(TemplatesBean.class);
    }

}
