/*
 * Queries withdrawal eligibility and withdrawal state from two fixed paths. Both methods send an
 * empty JSON object body, share no state and return the decoded bean as a Single.
 */
package withdraw;

import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.withdraw.beans.IsWithdrawBean;
import com.evdarex.datacenter.http.modules.business.peltelor.paywithdraw.withdraw.beans.StateBean;

import app.http.HttpRequest;

import org.json.JSONObject;

import io.reactivex.Single;

public class WithdrawApi {

    public static Single<IsWithdrawBean> fetchWithdrawStatus(){
        // json is never filled, so the body is {}.
        JSONObject json = new JSONObject();
        return HttpRequest.create()
                .setPath("/api/trans/withdraw/is_withdraw")
                .setJsonBody(json.toString())
                .request(IsWithdrawBean.class);
    }

    public static Single<StateBean> fetchWithdrawState(){
        JSONObject json = new JSONObject();
        return HttpRequest.create()
                .setPath("/api/trans/withdraw/state")
                .setJsonBody(json.toString())
                .request(StateBean.class);
    }

}
