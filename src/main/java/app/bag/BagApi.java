/*
 * Asks the bag endpoint for item counts: itemsNum places the whole id list as one value under the
 * key itemIds and returns the Single of ItemsNumBean from the HttpRequest chain.
 */
package app.bag;

import com.evdarex.datacenter.http.modules.base.user.bags.beans.ItemsNumBean;

import java.util.HashMap;
import java.util.List;

import app.http.HttpRequest;

import io.reactivex.Single;

public final class BagApi {
    public static Single<ItemsNumBean> itemsNum(List<Long> ids) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("itemIds", ids);
        return HttpRequest
                .create()
                .setPath("/api/user/bag/itemNum")
                .setParams(params)
                .request(ItemsNumBean.class);
    }
}
