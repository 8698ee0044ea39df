package pay;

import com.evdarex.datacenter.http.modules.base.paywithdraw.pay.beans.ChannelsBean;
import com.evdarex.datacenter.http.modules.base.paywithdraw.pay.beans.NotifyBean;
import com.evdarex.datacenter.http.modules.base.paywithdraw.pay.beans.OrderState;

import java.util.HashMap;

import app.http.HttpRequest;

import io.reactivex.Single;
import response.ApiResponse;

/**
 * The payment calls beside ShopApi's order calls: the channels a user can pay through, an order's
 * state and the notify that confirms a payment.
 */
public final class PayApi {
    public static Single<ChannelsBean> getPayChannels() {
        return HttpRequest
                .create()
                .setPath("/api/trans/pay/channels")
                .request(ChannelsBean.class);
    }

    public static Single<OrderState> getOrderState(long orderId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        return HttpRequest
                .create()
                .setPath("/api/trans/pay/orderState")
                .setParams(params)
                .request(OrderState.class);
    }

    public static Single<ApiResponse<NotifyBean>> getPayNotify(long orderId, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("type", type);
        return HttpRequest
                .create()
                .setPath("/api/trans/pay/notify")
                .setParams(params)
                .requestWrapped(NotifyBean.class);
    }
}
