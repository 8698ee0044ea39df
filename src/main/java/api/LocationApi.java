package api;

import com.evdarex.datacenter.http.modules.base.user.common.beans.ReportGPSBean;

import java.util.HashMap;

import app.http.HttpRequest;
import io.reactivex.Single;

/**
 * 上报位置: sends the device's last known longitude and latitude.
 */
public class LocationApi {

    public static Single<ReportGPSBean> reportLocation(double longitude, double latitude) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        return HttpRequest.create().setPath("/api/user/reportGPS").setParams(params).request(ReportGPSBean.class);
    }
}
