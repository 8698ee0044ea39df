/*
 * Drives the identity certification endpoints: reading the current state, fetching type details,
 * submitting identity data and verifying a submitted certify. Each method fills a fresh map,
 * passes it through the HttpRequest builder with a fixed path, and returns the Single.
 * verifyCertify alone uses requestWrapped, so its caller receives the ApiResponse wrapper around
 * VerifyBean rather than the bare bean.
 */
package app.certify;

import com.evdarex.datacenter.http.modules.base.user.certify.beans.CertifyStateBean;
import com.evdarex.datacenter.http.modules.base.user.certify.beans.CertifyTypeBean;
import com.evdarex.datacenter.http.modules.base.user.certify.beans.IDBean;
import com.evdarex.datacenter.http.modules.base.user.certify.beans.VerifyBean;

import java.util.HashMap;

import response.ApiResponse;
import app.http.HttpRequest;

import io.reactivex.Single;

public class CertifyApi {

    /**
     * Takes no parameters, so the chain skips setParams.
     */
    public static Single<CertifyStateBean> certifyState(){
        return HttpRequest
                .create()
                .setPath("/api/user/certify/state")
                .request(CertifyStateBean.class);
    }

    public static Single<CertifyTypeBean> certifyType(Integer type){
        HashMap<String, Object> map = new HashMap<>();
        // A null type is sent as 0, so the type key is always present in the request.
        if (type == null) {
            type = 0;
        }
        map.put("type", type);
        return HttpRequest
                .create()
                .setPath("/api/user/certify/type")
                .setParams(map)
                .request(CertifyTypeBean.class);
    }

    public static Single<IDBean> submitIdCertify(String metaInfo, String name, String number, String icPicPositive, String icPicReverse){
        HashMap<String, Object> map = new HashMap<>();
        // metaInfo is left out entirely when null, whereas name and number are put unchanged even
        // if null.
        if (metaInfo != null) {
            map.put("metaInfo", metaInfo);
        }
        map.put("name", name);
        map.put("number", number);
        // Null picture fields are replaced with empty strings so both picture keys always appear
        // in the request.
        if (icPicPositive == null) {
            icPicPositive = "";
        }
        if (icPicReverse == null) {
            icPicReverse = "";
        }
        map.put("icPicPositive", icPicPositive);
        map.put("icPicReverse", icPicReverse);
        return HttpRequest
                .create()
                .setPath("/api/user/certify/id")
                .setParams(map)
                .request(IDBean.class);
    }

    public static Single<ApiResponse<VerifyBean>> verifyCertify(String certifyId, boolean isRechargeVerify){
        HashMap<String, Object> map = new HashMap<>();
        map.put("certifyId", certifyId);
        map.put("isRechargeVerify", isRechargeVerify);
        return HttpRequest
                .create()
                .setPath("/api/user/certify/verify")
                .setParams(map)
                .requestWrapped(VerifyBean.class);
    }
}
