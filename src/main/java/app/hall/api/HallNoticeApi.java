/*
 * Fetches the hall notice list with a request that carries no parameters, and maps the reply
 * straight to NoticeListBean rather than an ApiResponse wrapper.
 */
package app.hall.api;

import com.evdarex.datacenter.http.modules.business.voice.hall.common.beans.NoticeListBean;

import app.http.HttpRequest;

import io.reactivex.Single;

public final class HallNoticeApi {

    public static Single<NoticeListBean> getNoticeList() {

        return HttpRequest.create()
                .setPath("/api/hall/notice/list")
                .request(NoticeListBean.class);
    }
}
