package app.third;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A recharge paid through Alipay answers unpaid here (the payment stand-in), and the next payment may start. */
@RunWith(RobolectricTestRunner.class)
public class RechargePayTest {

    @Test
    public void anAlipayRechargeAnswersUnpaidAndFreesThePaymentSlot() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        ThirdPartyManager.PayCallback callback = new ThirdPartyManager.PayCallback() {
            @Override public void onFailure(int code, String msg) { results.add(code + " " + msg); }
            @Override public void onSuccess() { results.add("paid"); }
        };

        ThirdPartyManager.getInstance().payByAlipay(activity, "orderInfo", callback);
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[2 " + activity.getString(StringResIds.msgPayCancelled) + "]", results.toString());

        ThirdPartyManager.getInstance().payByAlipay(activity, "orderInfo", callback);
        for (int i = 0; i < 250 && results.size() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, results.size());
        assertEquals(results.get(0), results.get(1));
    }
}
