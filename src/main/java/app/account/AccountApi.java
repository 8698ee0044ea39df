/*
 * Asks the account endpoint for the count of one coin: coinNum puts coinId as the only parameter
 * and returns the Single of CoinNumBean built by the HttpRequest chain.
 */
package app.account;

import com.evdarex.datacenter.http.modules.base.user.account.beans.CoinNumBean;

import java.util.HashMap;

import app.http.HttpRequest;

import io.reactivex.Single;

public final class AccountApi {
    public static Single<CoinNumBean> coinNum(int coinId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("coinId", coinId);
        return HttpRequest
                .create()
                .setPath("/api/user/account/coinNum")
                .setParams(params)
                .request(CoinNumBean.class);
    }
}
