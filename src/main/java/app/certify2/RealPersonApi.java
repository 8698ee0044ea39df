/*
 * Wraps the real-person certification endpoints as Rx Singles built with HttpRequest; the methods
 * share no state, and each fills its parameters, picks a path and names the result type.
 * getVerifyResult uses requestWrapped and so returns the ApiResponse envelope around VerifyBean,
 * while the other three return the bare bean.
 */
package app.certify2;

import com.evdarex.datacenter.http.modules.base.user.certify.beans.CertifyStateBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.realpersoncertify.beans.IdBean;
import com.evdarex.datacenter.http.modules.business.peltelor.user.realpersoncertify.beans.VerifyBean;

import java.util.HashMap;

import app.http.HttpRequest;

import io.reactivex.Single;

//**************************************************************************************
//  真人认证 API
//**************************************************************************************
public class RealPersonApi {
    // 提交真人认证
    public static Single<IdBean> submitManualCertify(String imagePath, int reserved) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("picture", imagePath);

        String path = "/api/user/real_person_certify/artificial";
        // Only reserved == 2 selects the recharge variant of the manual endpoint; every other
        // value, 0 included, keeps the plain artificial path.
        if (reserved == 2) {
            path = "/api/user/real_person_certify/artificialRecharge";
        }
        return HttpRequest.create()
                .setPath(path)
                .setParams(params)
                .request(IdBean.class);
    }

    // 提交 metaInfo，获取认证 ID
    public static Single<IdBean> submitIdCertify(String metaInfo) {
        HashMap<String, Object> params = new HashMap<>();
        // The metaInfo string goes to the server as given; nothing here checks it for null or
        // empty.
        params.put("metaInfo", metaInfo);
        return HttpRequest.create()
                .setPath("/api/user/real_person_certify/id")
                .setParams(params)
                .request(IdBean.class);
    }

    // 获取真人认证状态
    public static Single<CertifyStateBean> getCertifyState() {
        // No parameters are set, so the state query carries only the path.
        return HttpRequest.create()
                .setPath("/api/user/real_person_certify/state")
                .request(CertifyStateBean.class);
    }

    // 真人认证查询
    public static Single<response.ApiResponse<VerifyBean>> getVerifyResult(String certifyId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("certifyId", certifyId);
        return HttpRequest.create()
                .setPath("/api/user/real_person_certify/verify")
                .setParams(params)
                .requestWrapped(VerifyBean.class);
    }

}
